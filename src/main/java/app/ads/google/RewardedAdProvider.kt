package app.ads.google

import android.app.Activity
import app.ads.action.BaseAd
import app.ads.config.AdPlace

internal class RewardedAdProvider(ads: AdPlace) : BaseAd(ads) {
    var rewardedAd: f.f.b.c.a.c0.a? = null
    /**
     * Does nothing, so closeAction is never called from here and callers get no close result.
     */
    override fun showAd(activity: Activity, closeAction: (Boolean) -> Unit) {
        // Intentionally empty
    }
}
