/*
 * Waits 200 ms, then calls the activity's onCloseAction; cancellation during the delay skips that
 * call.
 */
package app.callscreen

import com.raltara.color.free.CallLoadingActivity
import kotlinx.coroutines.delay

/**
 * Delays before triggering completion callback
 */
class LoadingDelayTask(private val activity: CallLoadingActivity) {
    suspend fun execute() {
        delay(200)
        activity.onCloseAction()
    }
}
