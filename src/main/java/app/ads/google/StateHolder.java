package app.ads.google;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.jvm.internal.Ref;

/**
 * Holds one IntRef result slot, which is fixed at construction; an earned reward sets it to 1.
 */
public final class StateHolder implements OnUserEarnedRewardListener {
    public final Ref.IntRef result;

    public StateHolder(Ref.IntRef result) {
        this.result = result;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        result.element = 1;
    }
}
