/*
 * Drives the launch screen through Robolectric, started with the app's launch intent, and watches
 * which activities it starts and whether it finishes. With an ad config loaded, it is expected to
 * start an interstitial and, once that ad closes, open IndexActivity exactly once and finish. With
 * no config it opens IndexActivity only after a wait, and Back does nothing. TestSupport.reset
 * runs before each test, so launch, ad and stored state begin fresh.
 */
package com.raltara.color.free

import app.ad.manager.AdManager
import com.google.android.gms.ads.AdActivity
import com.raltara.color.free.TestSupport.events
import com.raltara.color.free.TestSupport.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The loading screen waits in real time (launchWhenStarted delays on kotlinx's own timer), so these
 * tests run the main looper in step with it.
 */
@RunWith(RobolectricTestRunner::class)
class CallLoadingActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    private fun launch() =
        Robolectric.buildActivity(CallLoadingActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

    @Test
    fun showsTheCachedInterstitialThenOpensTheHomeScreenOnce() {
        AdManager.config = TestSupport.adConfig()
        val loading = launch()
        assertTrue("launch_cold" in events())
        TestSupport.runFor(5000) { shadowOf(app).peekNextStartedActivity() != null }
        val adIntent = shadowOf(app).nextStartedActivity
        assertEquals(AdActivity::class.java.name, adIntent.component!!.className)
        // The loading screen is paused while the ad is up and resumed after the ad closes, as it
        // would be when covered; only then is IndexActivity expected.
        loading.pause()
        val ad = Robolectric.buildActivity(AdActivity::class.java, adIntent).setup()
        ad.get().finish()
        loading.resume()
        idle(300)
        assertEquals(IndexActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A second read that gives null shows the home screen was started exactly once.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(loading.get().isFinishing)
    }

    @Test
    fun withNoAdTheHomeScreenOpensAfterTheWaitAndBackDoesNothing() {
        val loading = launch()
        loading.get().onBackPressed()
        // At 1400 ms nothing has started and Back has not finished the screen, so the wait runs
        // longer than that.
        TestSupport.runFor(1400)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(loading.get().isFinishing)
        TestSupport.runFor(5000) { loading.get().isFinishing }
        assertEquals(IndexActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(loading.get().isFinishing)
    }
}
