/*
 * Stand-in for the ad SDK (no ad network can be reached here): only what the app calls.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

/**
 * A loaded native ad: placeholder assets, and the listener that hears of its impression and clicks.
 */
public class NativeAd {
    private final String unitId;
    private final AdListener listener;

    public NativeAd(String unitId, AdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.rgb(255, 160, 0));
        }
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Native ad " + unitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public MediaContent getMediaContent() {
        return new MediaContent(Color.rgb(0, 137, 123));
    }

    public Image getIcon() {
        return new Image();
    }

    void recordImpression() {
        listener.onAdImpression();
    }

    void recordClick() {
        listener.onAdClicked();
    }
}
