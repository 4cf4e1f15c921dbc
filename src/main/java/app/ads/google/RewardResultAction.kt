package app.ads.google

import kotlin.jvm.internal.Ref

/**
 * Runs onReward with result's value at call time, not at construction.
 */
internal class RewardResultAction(
    private val onReward: (Int) -> Unit,
    private val result: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        onReward(result.element)
    }
}
