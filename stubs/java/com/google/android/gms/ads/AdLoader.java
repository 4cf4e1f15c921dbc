/*
 * Stand-in for the ad SDK (no ad network can be reached here): only what the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.function.Consumer;

public class AdLoader {
    private final String unitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener listener;

    private AdLoader(String unitId, NativeAd.OnNativeAdLoadedListener onLoaded, AdListener listener) {
        this.unitId = unitId;
        this.onLoaded = onLoaded;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        answer(unitId, () -> onLoaded.onNativeAdLoaded(new NativeAd(unitId, listener)), listener::onAdFailedToLoad);
    }

    /**
     * Every load answers through the main looper: an ad for a well-formed unit id
     * (ca-app-pub-N/N), no fill for any other.
     */
    public static void answer(String unitId, Runnable loaded, Consumer<LoadAdError> failed) {
        // Unlike the Google Mobile Ads SDK, which requests an ad over the network, this stub never
        // reads the request and decides only from the form of the unit id.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId != null && unitId.matches("ca-app-pub-[0-9]+/[0-9]+")) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(3, "No ad for unit id " + unitId));
            }
        });
    }

    public static class Builder {
        private final String unitId;
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener listener = new AdListener() {};

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(unitId, onLoaded, listener);
        }
    }
}
