/*
 * Routes reward ad result codes: 1 logs reward_success with the selected id and calls
 * hideUnlockDialog(true), 2 calls hideUnlockDialog(false), 0 resets the unlock view, and other
 * codes do nothing.
 */
package app.callscreen

import android.os.Bundle
import app.analytics.AnalyticsHelper
import com.raltara.color.free.MainActivity

/**
 * Handles reward ad results
 */
class RewardResultHandler(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        if (errorCode == 1) {
            val bundle = Bundle()
            // A null selection logs "null".
            bundle.putString("sel", activity.selectedItem?.id.toString())
            AnalyticsHelper.logEvent("reward_success", bundle)
            activity.hideUnlockDialog(true)
        } else if (errorCode == 2) {
            activity.hideUnlockDialog(false)
        } else if (errorCode == 0) {
            activity.resetUnlockView()
        }
    }
}
