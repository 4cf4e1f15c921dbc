/*
 * Acts as the main screen that CallLoadingActivity falls back to. It marks itself created through
 * a process-wide flag. Each time it resumes and stays resumed for 200 ms, it runs an ad load task
 * and logs a page-show event. Back sends the task to the background instead of closing the screen.
 * Exceptions from the ad load task are logged rather than crashing the app.
 */
package com.raltara.color.free

import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsHelper
import app.callscreen.IndexAdLoadTask
import app.callscreen.IndexStartListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class IndexActivity : AppCompatActivity(){
    companion object{
        /**
         * Set in onCreate and read by CallLoadingActivity so it does not open a second copy of
         * this screen.
         */
        @JvmField
        var started =false
    }
    var paused=false
    var lastTime=0L
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        started=true
        setContentView(R.layout.activity_index)
        findViewById<RelativeLayout>(R.id.callShow).setOnClickListener(IndexStartListener(this))
    }

    override fun onPause() {
        super.onPause()
        paused=true
    }
    override fun onResume() {
        super.onResume()
        paused=false
        lifecycleScope.launch {
            // The RESUMED check after the delay skips the ad load and the event when the user
            // leaves within 200 ms.
            delay(200)
            if (lifecycle.currentState==Lifecycle.State.RESUMED){
                lifecycleScope.launch (exceptionHandler) {
                    IndexAdLoadTask(this@IndexActivity).execute()
                }
                AnalyticsHelper.logEvent("firstPage_show")
            }
        }
    }

    private val exceptionHandler= ExceptionLogger(CoroutineExceptionHandler)

    /**
     * Installed as the CoroutineExceptionHandler of the launched coroutine, so a failure there is
     * only written to the log under the "index" tag.
     */
    class ExceptionLogger(key:CoroutineExceptionHandler.Key)
        : AbstractCoroutineContextElement(key), CoroutineExceptionHandler{
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("index",""+exception.localizedMessage)
        }
    }
}
