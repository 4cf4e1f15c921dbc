/*
 * Drives AppActivityCallbacks through real activity lifecycles. The first start logs launch_all
 * and opens the loading screen, which logs launch_hot. Once every activity stops, launchCount is
 * zero, and a restart with settingsOpened set opens nothing and clears the flag. A stopped ad
 * activity that follows an interstitial is finished only after a delay.
 */
package app.callscreen

import app.ad.helper.ManagerHelper
import com.google.android.gms.ads.AdActivity
import com.raltara.color.free.App
import com.raltara.color.free.CallLoadingActivity
import com.raltara.color.free.IndexActivity
import com.raltara.color.free.TestSupport
import com.raltara.color.free.TestSupport.events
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

@RunWith(RobolectricTestRunner::class)
class AppActivityCallbacksTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.reset()
        // These companion fields outlive each test, so they are reset by hand.
        App.launchCount = 0
        CallLoadingActivity.coldStart = false
    }

    @Test
    fun comingBackOpensTheLoadingScreenUnlessASettingsScreenSetTheFlag() {
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup()
        assertTrue("launch_all" in events())
        val loading = shadowOf(app).nextStartedActivity
        assertEquals(CallLoadingActivity::class.java.name, loading.component!!.className)
        Robolectric.buildActivity(CallLoadingActivity::class.java, loading).create()
        assertTrue("launch_hot" in events())

        index.pause().stop()
        assertEquals(0, App.launchCount)
        App.settingsOpened = true
        index.restart()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(App.settingsOpened)
    }

    @Test
    fun aStoppedAdActivityIsFinishedAfter200Milliseconds() {
        // Marks the last ad shown as an interstitial, the case the delayed finish applies to.
        ManagerHelper.lastShownInterstitial = true
        val ad = Robolectric.buildActivity(AdActivity::class.java).setup()
        ad.pause().stop()
        // Not finished at once; only after the delay has passed.
        assertFalse(ad.get().isFinishing)
        TestSupport.runFor(2000) { ad.get().isFinishing }
        assertTrue(ad.get().isFinishing)
    }
}
