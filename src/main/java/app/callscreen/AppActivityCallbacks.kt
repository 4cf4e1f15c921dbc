package app.callscreen

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.ad.helper.ManagerHelper
import app.ad.helper.preGet
import app.analytics.AnalyticsHelper
import com.raltara.color.free.App
import com.raltara.color.free.CallLoadingActivity
import com.raltara.color.free.MainActivity
import com.google.android.gms.ads.AdActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity lifecycle callbacks for tracking app visibility and ad display.
 */
internal class AppActivityCallbacks(private val app: App) : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        // Any pending delayed finish of an AdActivity is dropped once another activity starts.
        app.adFinishJob?.cancel()

        // launchCount counts started-but-not-stopped activities, so zero means the app is coming
        // to the foreground.
        if (App.launchCount == 0) {
            AnalyticsHelper.logEvent("launch_all", null)
            GlobalScope.launch { preGet() }
        }

        // Show loading ad when app resumes from background
        if (App.launchCount == 0 && ManagerHelper.enabled && activity !is AdActivity &&
            activity !is CallLoadingActivity
        ) {
            if (activity is MainActivity) {
                MainActivity.skipMajorShow = true
            } else {
                MainActivity.skipMajorShow = false
            }
            // The loading screen opens only when neither flag is set; a set settingsOpened is
            // cleared below, so it suppresses one launch only.
            if (!App.settingsOpened && !App.sessionStarted) {
                activity.startActivity(Intent(activity, CallLoadingActivity::class.java))
            }
            if (App.settingsOpened) {
                App.settingsOpened = false
            }
        }

        // Incremented after the checks so they see the count from before this activity started.
        App.launchCount++
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Balances the increment in onActivityStarted.
        App.launchCount--

        // Finish a stopped AdActivity after a short delay
        if (activity is AdActivity && ManagerHelper.lastShownInterstitial) {
            app.adFinishJob?.cancel()
            app.adFinishJob = GlobalScope.launch {
                // Waits 200 ms; if another activity starts first, this job is cancelled and the ad
                // stays open.
                delay(200)
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.finish()
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
}
