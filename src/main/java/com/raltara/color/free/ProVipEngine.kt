package com.raltara.color.free

/**
 * The pro/VIP purchase state. No store can sell it here, so the user is always the free user.
 */
object ProVipEngine {

    fun allowFree(): Boolean = true
}
