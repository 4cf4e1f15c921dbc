package app.ads.google

import app.ads.action.AdMarker
import app.ads.config.AdConfig
import f.f.b.c.a.m_2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RewardedLoadCallback(
    private val provider: RewardedAdProvider,
    private val adConfig: AdConfig,
    private val loadContinuation: CancellableContinuation<AdMarker?>
) : f.f.b.c.a.c0.b() {
    override fun a(loadAdError: m_2) {
        // Evaluated but unused
        provider.place.name()
        adConfig.priority
        // Failure resumes with null and no error detail; the continuation must not already be
        // resumed.
        loadContinuation.resume(null)
    }

    override fun b(rewardedAd: f.f.b.c.a.c0.a) {
        // The ad is stored and loadedAction() runs before resuming, so the caller gets a ready
        // provider.
        provider.rewardedAd = rewardedAd
        provider.loadedAction()
        loadContinuation.resume(provider)
    }
}
