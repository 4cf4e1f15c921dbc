/*
 * Forwards a native ad's clicks and impressions to the provider's clickAction and displayAction.
 * This listener resumes its continuation only when loading fails, and then with null; it has no
 * success override.
 */
package app.ads.google

import app.ads.action.AdMarker
import app.ads.config.AdConfig
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class NativeAdListener(
    private val provider: NativeAdProvider,
    private val adConfig: AdConfig,
    private val loadContinuation: CancellableContinuation<AdMarker?>
) : AdListener() {
    override fun onAdClicked() {
        provider.clickAction()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        loadContinuation.resume(null)
    }

    override fun onAdImpression() {
        provider.displayAction()
    }
}
