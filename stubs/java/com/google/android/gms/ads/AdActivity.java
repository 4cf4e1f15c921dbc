/*
 * Stand-in for the ad SDK (no ad network can be reached here): only what the app calls.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * A full-screen ad: a plain placeholder with a close control. It reports showed when it opens,
 * clicked when the ad is tapped and dismissed when it closes; a rewarded ad earns its reward once it
 * has stayed open for REWARD_DELAY_MS.
 */
public class AdActivity extends Activity {
    public static final long REWARD_DELAY_MS = 3000;

    private static FullScreenContentCallback nextCallback;
    private static OnUserEarnedRewardListener nextReward;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public static void show(Activity from, FullScreenContentCallback callback, OnUserEarnedRewardListener reward) {
        nextCallback = callback;
        nextReward = reward;
        from.startActivity(new Intent(from, AdActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = nextCallback;
        OnUserEarnedRewardListener reward = nextReward;
        nextCallback = null;
        nextReward = null;

        FrameLayout root = new FrameLayout(this);
        TextView ad = new TextView(this);
        ad.setText(reward == null ? "Ad" : "Rewarded ad");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(32);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(21, 101, 192));
        ad.setOnClickListener(v -> {
            if (callback != null) callback.onAdClicked();
        });
        root.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);

        if (callback != null) callback.onAdShowedFullScreenContent();
        if (reward != null) handler.postDelayed(() -> reward.onUserEarnedReward(new RewardItem() {}), REWARD_DELAY_MS);
    }

    @Override
    public void finish() {
        super.finish();
        handler.removeCallbacksAndMessages(null);
        FullScreenContentCallback closed = callback;
        callback = null;
        if (closed != null) closed.onAdDismissedFullScreenContent();
    }
}
