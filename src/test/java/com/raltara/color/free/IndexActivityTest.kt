/*
 * Checks the home screen's native ad and its buttons. After setup and 500 ms of looper time, the
 * container is expected to hold a NativeAdView with the stub's headline. The AdPlace.index record
 * counts one impression, and one click after the call-to-action is tapped. A pause and resume
 * replaces the ad only once lastTime is at least 10 seconds old. The callShow button opens
 * MainActivity, and Back neither finishes the screen nor starts anything.
 */
package com.raltara.color.free

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.manager.AdManager
import app.ads.config.AdPlace
import com.google.android.gms.ads.nativead.NativeAdView
import com.raltara.color.free.TestSupport.events
import com.raltara.color.free.TestSupport.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndexActivityTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        AdManager.config = TestSupport.adConfig()
    }

    @Test
    fun showsANativeAdThatCountsItsImpressionAndClickAtMostEvery10SecondsOpensTheGridAndGoesBackOnBack() {
        val index = Robolectric.buildActivity(IndexActivity::class.java).setup()
        idle(500)
        val container = index.get().findViewById<FrameLayout>(R.id.indexNativeContainer)
        val first = container.getChildAt(0) as NativeAdView
        assertEquals("Test ad", (first.headlineView as TextView).text)
        val record = AdManager.config.getRecord(AdPlace.index)!!
        assertEquals(1, record.exhibitionCount)
        first.callToActionView.performClick()
        assertEquals(1, record.actionCount)
        assertTrue("n_google_3" in events())

        index.pause().resume()
        idle(500)
        assertSame(first, container.getChildAt(0))
        // Moving lastTime back 10 000 ms makes the next resume treat the refresh interval as
        // passed, with no real waiting.
        index.get().lastTime -= 10_000
        index.pause().resume()
        idle(500)
        assertNotSame(first, container.getChildAt(0))

        index.get().findViewById<View>(R.id.callShow).performClick()
        assertTrue("firstPage_call" in events())
        assertEquals(MainActivity::class.java.name, shadowOf(index.get()).nextStartedActivity.component!!.className)
        index.get().onBackPressed()
        assertFalse(index.get().isFinishing)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }
}
