/*
 * Opens the flash screen for a chosen theme, first asking for an unlock when the config is locked.
 * For a locked config, the config becomes the selected item, a pending callback is parked on the
 * activity and the unlock dialog is shown in its initial state. When that callback later runs,
 * success records the id as unlocked, and both outcomes still open the flash screen.
 */
package app.callscreen

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import app.analytics.AnalyticsHelper
import app.callshow.data.CallShowStore
import app.callshow.data.Prefs
import app.raltara.overlay.config.RaltaRaConfig
import com.raltara.color.free.MainActivity
import com.raltara.color.free.R
import com.raltara.color.free.flash.RaltaRaActivity

/**
 * Handles theme unlock requests with reward ad display
 */
class UnlockRequestHandler(private val activity: MainActivity) : (RaltaRaConfig) -> Unit {
    override fun invoke(config: RaltaRaConfig) {
        fun proceedWithFlash() {
            val intent = Intent(activity, RaltaRaActivity::class.java)
            // config travels as the extraCallData extra, so its type must be Parcelable or
            // Serializable.
            intent.putExtra("extraCallData", config)
            activity.startActivity(intent)
            val bundle = Bundle()
            bundle.putString("sel", config.id.toString())
            AnalyticsHelper.logEvent("call_enter", bundle)
        }

        // With unlocked set the flash screen opens at once; otherwise the unlock dialog comes
        // first.
        if (config.unlocked) {
            proceedWithFlash()
        } else {
            activity.selectedItem = config
            activity.pendingCallback = { success ->
                if (success) {
                    val selected = config.id
                    // Unlocked ids persist as one comma-joined string: the first id is stored
                    // alone, so unlocking 7 and then 12 gives "7,12".
                    val currentIds = Prefs.getString2("unlockedIds", "")
                    if (currentIds.isEmpty()) {
                        Prefs.putString2("unlockedIds", selected.toString())
                    } else {
                        Prefs.putString2("unlockedIds", "$currentIds,$selected")
                    }
                    // Keeps the in-memory set in step with the stored string.
                    CallShowStore.unlockedIds.value.add(selected)
                    activity.updateCheckedState()
                }
                proceedWithFlash()
            }
            val bundle = Bundle()
            // selectedItem was just set to config, so this logs config.id.
            bundle.putString("sel", activity.selectedItem?.id.toString())
            AnalyticsHelper.logEvent("reward_show", bundle)
            activity.findViewById<View>(R.id.unlockDialogView).visibility = View.VISIBLE
            activity.findViewById<Group>(R.id.unlockInitGroup).visibility = View.VISIBLE
            activity.findViewById<Group>(R.id.unlockingGroup).visibility = View.GONE
        }
    }
}
