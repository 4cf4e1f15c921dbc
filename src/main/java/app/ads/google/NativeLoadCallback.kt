package app.ads.google

import app.ads.action.AdMarker
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class NativeLoadCallback(
    private val provider: NativeAdProvider,
    private val loadContinuation: CancellableContinuation<AdMarker?>
) : f.f.b.c.a.a0.b.c {
    /**
     * The ad is stored and loadedAction() runs before resuming, so the caller gets a ready
     * provider.
     */
    override fun a(nativeAd: f.f.b.c.a.a0.b) {
        provider.nativeAd = nativeAd
        provider.loadedAction()
        loadContinuation.resume(provider)
    }
}
