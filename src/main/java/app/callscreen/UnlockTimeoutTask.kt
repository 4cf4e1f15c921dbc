package app.callscreen

import com.raltara.color.free.MainActivity
import kotlinx.coroutines.delay

/**
 * Timeout task that auto-dismisses unlock dialog after 5 seconds
 */
class UnlockTimeoutTask(private val activity: MainActivity) {
    suspend fun execute() {
        // Unless cancelled first, closes the dialog with false after 5 seconds.
        delay(5000)
        activity.hideUnlockDialog(false)
    }
}
