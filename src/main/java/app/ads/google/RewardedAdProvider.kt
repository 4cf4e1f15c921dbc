/*
 * Holds a loaded rewarded ad. Its showAd has an empty body, so calling it neither shows anything
 * nor calls closeAction.
 */
package app.ads.google

import android.app.Activity
import app.ads.action.BaseAd
import app.ads.config.AdPlace
import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedAdProvider(ads: AdPlace) : BaseAd(ads) {
    var rewardedAd: RewardedAd? = null
    override fun showAd(activity: Activity, closeAction: (Boolean) -> Unit) {
        // Intentionally empty
    }
}
