package app.ads.google

import app.ads.action.AdMarker
import app.ads.config.AdConfig
import f.f.b.c.a.m_2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class NativeAdListener(
    private val provider: NativeAdProvider,
    private val adConfig: AdConfig,
    private val loadContinuation: CancellableContinuation<AdMarker?>
) : f.f.b.c.a.c() {
    override fun L() {
        provider.clickAction()
    }

    /**
     * Resumes with null. A CancellableContinuation may be resumed only once, so this must not
     * follow a successful resume.
     */
    override fun c(loadAdError: m_2) {
        // Evaluated but unused
        provider.place.name()
        adConfig.priority
        loadContinuation.resume(null)
    }

    override fun d() {
        provider.displayAction()
    }
}
