package com.raltara.color.free.flash

import android.view.View
import com.raltara.color.free.R

/**
 * What the Apply button does: a show not yet applied is applied when every permission is held;
 * otherwise the permission panel opens with its rows brought up to date.
 */
class CallApplyAction(private val activity: RaltaRaActivity) : () -> Unit {
    override fun invoke() {
        if (activity.callShowData.applied || activity.applying) return
        if (activity.isAllPermissionGranted) {
            activity.apply()
        } else {
            activity.findViewById<View>(R.id.permissionView).visibility = View.VISIBLE
            activity.updatePermissionViews()
        }
    }
}
