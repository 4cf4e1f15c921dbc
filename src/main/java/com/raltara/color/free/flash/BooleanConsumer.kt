package com.raltara.color.free.flash

/**
 * Takes the Apply interstitial's close result, which applying does not need.
 */
object BooleanConsumer : (Boolean) -> Unit {
    override fun invoke(closed: Boolean) {
    }
}
