package app.ads.google

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref

internal class RewardedAdCallback(
    private val provider: RewardedAdProvider,
    private val onReward: (Int) -> Unit,
    private val resultCode: Ref.IntRef,
    private val onShowFailed: () -> Unit,
    private val onShowed: () -> Unit
) : FullScreenContentCallback() {
    /**
     * onReward gets resultCode as it stands when the ad is dismissed; a failed show may have set
     * it to 2 earlier.
     */
    override fun onAdDismissedFullScreenContent() {
        provider.closeAction()
        onReward(resultCode.element)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        resultCode.element = 2
        onShowFailed()
    }

    override fun onAdShowedFullScreenContent() {
        provider.displayAction()
        onShowed()
    }
}
