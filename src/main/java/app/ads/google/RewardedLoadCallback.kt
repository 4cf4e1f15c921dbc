/*
 * Turns the SDK's rewarded-ad load result into the value of a suspended coroutine. Failure resumes
 * it with null. Success stores the ad on the provider and runs loadedAction, then resumes it with
 * the provider as the AdMarker.
 */
package app.ads.google

import app.ads.action.AdMarker
import app.ads.config.AdConfig
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RewardedLoadCallback(
    private val provider: RewardedAdProvider,
    private val adConfig: AdConfig,
    private val loadContinuation: CancellableContinuation<AdMarker?>
) : RewardedAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        loadContinuation.resume(null)
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        provider.rewardedAd = rewardedAd
        provider.loadedAction()
        loadContinuation.resume(provider)
    }
}
