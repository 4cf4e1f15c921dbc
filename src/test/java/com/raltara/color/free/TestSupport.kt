package com.raltara.color.free

import android.os.Looper
import app.ad.helper.ManagerHelper
import app.ad.manager.AdManager
import app.ads.config.AdConfigMap
import app.callshow.adapter.CallShowAdapter
import app.callshow.data.CallShowStore
import app.callshow.data.Prefs
import app.raltara.overlay.receiver.CallReceiver
import org.json.JSONArray
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * The app keeps its state in objects that outlive one Robolectric test; reset() gives each test the
 * state of a fresh process whose app is already in the foreground, and animations that take their
 * time on the main looper's clock.
 */
object TestSupport {

    fun reset() {
        Prefs.sharedPreferences.edit().clear().commit()
        AdManager.config = AdConfigMap(null)
        AdManager.adLoader.adsByPlace.clear()
        (AdManager::class.java.getDeclaredField("pendingJobs").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        CallShowStore.cachedData = null
        CallShowStore.unlockedIds.value.clear()
        if (CallShowStore.defaultShows.isInitialized()) CallShowStore.defaultShows.value.forEach { it.unlocked = false }
        ManagerHelper.enabled = true
        ManagerHelper.lastShownInterstitial = false
        App.launchCount = 1
        App.settingsOpened = false
        IndexActivity.started = false
        CallLoadingActivity.coldStart = true
        MainActivity.skipMajorShow = false
        CallReceiver.overlay = null
        CallShowAdapter.defaultShowVisible = false
        ShadowLog.clear()
        ShadowChoreographer.setPaused(true)
    }

    /** The config that the ad-config stand-in serves. */
    fun adConfig() = AdConfigMap(JSONArray(File("stubs/adconfig.json").readText()).getJSONObject(0))

    fun events(): List<String> = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper in step with real time, for work done on other threads. */
    fun runFor(millis: Long, until: () -> Boolean = { false }) {
        val end = System.nanoTime() + millis * 1_000_000
        while (!until() && System.nanoTime() < end) {
            Thread.sleep(20)
            idle(20)
        }
    }
}
