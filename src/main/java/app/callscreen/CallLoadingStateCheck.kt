/*
 * Shows the call-loading interstitial only when the activity is resumed and the cache holds an
 * InterstitialAdProvider. In every other case onResult receives false at once; otherwise onResult
 * is passed on to showAd.
 */
package app.callscreen

import androidx.lifecycle.Lifecycle
import app.ads.config.AdPlace
import app.ads.google.InterstitialAdProvider
import app.ad.manager.AdManager
import com.raltara.color.free.CallLoadingActivity

/**
 * State checker that validates activity state before showing ad
 */
class CallLoadingStateCheck(
    private val activity: CallLoadingActivity,
    private val onResult: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        val place = AdPlace.CallLoading

        if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            onResult(false)
            return
        }

        val cachedAd = AdManager.getCachedAd(place)
        if (cachedAd == null || cachedAd !is InterstitialAdProvider) {
            onResult(false)
        } else {
            cachedAd.selection = if (CallLoadingActivity.coldStart) "cold" else "hot"
            cachedAd.showAd(activity, onResult)
            // Refills the cache for the next visit right after showAd is called.
            AdManager.loadAd(place)
        }
    }
}
