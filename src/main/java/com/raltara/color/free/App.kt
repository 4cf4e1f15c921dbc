package com.raltara.color.free

import android.app.Application
import android.content.Context
import app.ad.manager.AdManager
import app.callscreen.AppActivityCallbacks
import kotlinx.coroutines.Job

class App : Application() {

    /**
     * The delayed finish of a stopped AdActivity, cancelled when another activity starts.
     */
    var adFinishJob: Job? = null

    companion object ContextHolder {
        lateinit var instance: App
        lateinit var context: Context

        /**
         * Started-but-not-stopped activities; zero means the app is in the background.
         */
        var launchCount = 0

        /**
         * Set before a settings screen is opened, so coming back from it skips the loading screen once.
         */
        var settingsOpened = false
        var sessionStarted = false
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        registerActivityLifecycleCallbacks(AppActivityCallbacks(this))
        AdManager.initAdManager()
    }
}
