/*
 * Runs a no-argument action, such as CallApplyAction, on each click.
 */
package com.raltara.color.free.flash.view

import android.view.View

class ApplyClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        action()
    }
}
