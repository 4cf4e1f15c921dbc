package app.ads.google

import f.f.b.c.a.l_2
import kotlin.jvm.internal.Ref

internal class RewardedAdCallback(
    private val provider: RewardedAdProvider,
    private val onReward: (Int) -> Unit,
    private val resultCode: Ref.IntRef,
    private val onShowFailed: () -> Unit,
    private val onDismissed: () -> Unit
) : l_2() {
    /**
     * onReward gets resultCode as it stands when b() runs; c() may have set it to 2 earlier.
     */
    override fun b() {
        provider.closeAction()
        onReward(resultCode.element)
    }

    override fun c(adError: f.f.b.c.a.a) {
        resultCode.element = 2
        onShowFailed()
        // Evaluated but unused
        "onRewardedAdFailedToShow ${adError.b}"
    }

    override fun d() {
        provider.displayAction()
        onDismissed()
    }
}
