/*
 * Sets a RewardResultAction as the provider's closeCallback, then runs it at once.
 */
package app.ads.google

import kotlin.jvm.internal.Ref

internal class ShowRewardAction(
    private val provider: RewardedAdProvider,
    private val onReward: (Int) -> Unit,
    private val result: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        val rewardResultAction = RewardResultAction(onReward, result)
        provider.closeCallback = rewardResultAction
        // Runs now as well as being stored, so onReward gets result's current value right away.
        rewardResultAction.invoke()
    }
}
