/*
 * Handles a successful native ad load. The ad is stored on the provider and loadedAction runs
 * before the continuation resumes with the provider, so the caller can bind it at once.
 */
package app.ads.google

import app.ads.action.AdMarker
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class NativeLoadCallback(
    private val provider: NativeAdProvider,
    private val loadContinuation: CancellableContinuation<AdMarker?>
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        provider.nativeAd = nativeAd
        provider.loadedAction()
        loadContinuation.resume(provider)
    }
}
