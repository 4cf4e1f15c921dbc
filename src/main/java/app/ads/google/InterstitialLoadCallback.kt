package app.ads.google

import app.ads.action.AdMarker
import app.ads.config.AdConfig
import f.f.b.c.a.m_2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class InterstitialLoadCallback(
    private val provider: InterstitialAdProvider,
    private val loadContinuation: CancellableContinuation<AdMarker?>,
    private val adConfig: AdConfig
) : f.f.b.c.a.y.b() {
    override fun a(loadAdError: m_2) {
        // Evaluated but unused
        provider.place.name()
        adConfig.priority
        // A failed load resumes with null and passes on no error detail.
        loadContinuation.resume(null)
    }

    /**
     * The ad is stored and loadedAction() runs before resuming, so the caller receives a ready
     * provider.
     */
    override fun b(ad: f.f.b.c.a.y.a) {
        provider.interstitialAd = ad
        provider.loadedAction()
        loadContinuation.resume(provider)
    }
}
