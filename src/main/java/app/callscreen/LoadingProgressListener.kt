/*
 * Mirrors each animator frame into the call-loading screen's loadPro progress bar.
 */
package app.callscreen

import android.animation.ValueAnimator
import android.widget.ProgressBar
import com.raltara.color.free.CallLoadingActivity
import com.raltara.color.free.R

class LoadingProgressListener(private val activity: CallLoadingActivity) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Needs an Int-valued animator, such as one from ofInt; other values make this cast throw.
        val progress = animation.animatedValue as Int
        activity.findViewById<ProgressBar>(R.id.loadPro).progress = progress
    }
}
