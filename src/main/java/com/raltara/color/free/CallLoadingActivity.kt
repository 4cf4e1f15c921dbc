/*
 * Shows a loading screen whose progress bar fills in two timed stages around an ad load, then
 * hands off to the next step or to IndexActivity. onStart launches a coroutine that starts a
 * 10-second fill toward 100000 and waits for the ad load, bounded by a timeout. It then pauses
 * that fill and finishes the rest in 500 ms. Each stage goes through animateProgress, which swaps
 * the shared animator and runs its action only after an uncancelled end. The companion flag
 * records whether this is the first instance in the process, for cold and hot launch analytics.
 */
package com.raltara.color.free

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ad.manager.AdManager
import app.ads.config.AdPlace
import app.analytics.AnalyticsHelper
import app.callscreen.CallLoadingStateCheck
import app.callscreen.LoadingDelayTask
import app.callscreen.LoadingProgressListener
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class CallLoadingActivity : AppCompatActivity() {

    companion object {
        var coldStart=true
    }

    /**
     * Pausing this animator stops it from ever reaching its end, so that stage's action never
     * runs.
     */
    var animator: ValueAnimator?=null

    /**
     * Acts only while the screen is RESUMED, so a stage ending in the background neither opens
     * IndexActivity nor finishes this screen. IndexActivity is started only if it has not been
     * created yet in this process.
     */
    val onCloseAction={
        if (lifecycle.currentState==Lifecycle.State.RESUMED){
            if (!IndexActivity.started){
                startActivity(Intent(this,IndexActivity::class.java))
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_loading)

        if (coldStart){
            AnalyticsHelper.logEvent("launch_cold", null)
        }else{
            AnalyticsHelper.logEvent("launch_hot", null)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only the first instance logs launch_cold; every later instance sees false and logs
        // launch_hot.
        if (coldStart){
            coldStart=false
        }
    }

    /**
     * Left empty so Back is ignored while loading.
     */
    override fun onBackPressed() {

    }


    override fun onStart() {
        super.onStart()
        lifecycleScope.launchWhenStarted {
            animator?.pause()
            findViewById<ProgressBar>(R.id.loadPro).progress=0
            // Fallback path: if the wait below takes the full 10 s, this fill ends and closes the
            // screen.
            animateProgress(10000,100_000){
                onCloseAction()
            }
            coroutineScope {
                withTimeout(9200L){
                    // Child coroutine that keeps coroutineScope open for at least 1.5 s, even if
                    // the ad finishes sooner.
                    launch {
                        delay(1500L)
                    }

                    val deferred=AdManager.loadAd(AdPlace.CallLoading)
                    deferred?.join()
                }
            }

            animator?.pause()
            val resultCall:(Boolean)->Unit={
                lifecycleScope.launch {
                    if (ProVipEngine.allowFree()){
                        LoadingDelayTask(this@CallLoadingActivity).execute()
                    }
                }
            }
            // Continues from wherever the paused fill stopped. For example, at 40000 it covers the
            // remaining 60000 in 500 ms.
            animateProgress(500,100000, CallLoadingStateCheck(this@CallLoadingActivity,resultCall))
        }
    }

    private fun animateProgress(duration:Long,progress:Int,action:()->Unit){
        animator?.pause()
        // If the bar already reaches the target, the action runs at once and no animator is made.
        if (findViewById<ProgressBar>(R.id.loadPro).progress>=progress){
            action()
            return
        }
        animator=ValueAnimator.ofInt(findViewById<ProgressBar>(R.id.loadPro).progress,progress)
        animator?.let {
            it.duration=duration
            it.interpolator=LinearInterpolator()
            it.addUpdateListener(LoadingProgressListener(this))
            it.addListener(AnimationEndListener(action))
            it.start()
        }

    }

    // Runs the action only when the animation ends without having been cancelled.
    class AnimationEndListener(private val action:()->Unit): Animator.AnimatorListener{
        /**
         * Animator calls onAnimationEnd after onAnimationCancel as well, so this flag is what
         * keeps a cancelled run from firing the action.
         */
        private var notCancelled: Boolean = true
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            if (notCancelled){
                action()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            notCancelled=false
        }

        override fun onAnimationStart(animation: Animator) {

        }
    }
}
