/*
 * Turns the SDK's interstitial load result into the value of a suspended coroutine. On failure the
 * continuation resumes with null; on success the ad is stored on the provider, loadedAction runs,
 * and the provider itself resumes the continuation as the AdMarker.
 */
package app.ads.google

import app.ads.action.AdMarker
import app.ads.config.AdConfig
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class InterstitialLoadCallback(
    private val provider: InterstitialAdProvider,
    private val loadContinuation: CancellableContinuation<AdMarker?>,
    private val adConfig: AdConfig
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        loadContinuation.resume(null)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // Stored before resuming, so the resumed caller finds interstitialAd set and can show it
        // straight away.
        provider.interstitialAd = ad
        provider.loadedAction()
        loadContinuation.resume(provider)
    }
}
