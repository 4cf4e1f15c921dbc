/*
 * Exercises the call-show grid screen at 360 by 720 dp. The tests cover the two-column grid, the
 * per-row marks, the unlock dialog and its rewarded ad, the back interstitial, the scroll-driven
 * animation and the call receiver's lifetime. TestSupport.reset clears unlocked ids, prefs and the
 * ad config, so a test that needs ads loads the config first. Ads open as the AdActivity stub;
 * each test builds that stub from the intent the screen started, and finishes it by hand to stand
 * for the user closing the ad.
 */
package com.raltara.color.free

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ad.manager.AdManager
import app.callshow.adapter.CallShowAdapter
import app.callshow.data.CallShowStore
import app.callshow.data.Prefs
import app.callshow.holder.VideoHolder
import app.raltara.overlay.config.RaltaRaConfig
import app.raltara.overlay.receiver.CallReceiver
import com.google.android.gms.ads.AdActivity
import com.raltara.color.free.TestSupport.events
import com.raltara.color.free.TestSupport.idle
import com.raltara.color.free.flash.RaltaRaActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The grid's rows: 0 the placeholder, 1 the show with id 0, 2 the show with id 10. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * The 300 ms idle lets the grid lay out its rows; findViewHolderForAdapterPosition gives null
     * for a row not laid out, and the cast in row() would then throw.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(300) }

    private fun row(main: MainActivity, position: Int) =
        main.findViewById<RecyclerView>(R.id.callShowRecycler).findViewHolderForAdapterPosition(position) as VideoHolder

    private fun visibility(main: MainActivity, id: Int) = main.findViewById<View>(id).visibility

    /**
     * nextStartedActivity removes the intent it returns, so a second call after a single start
     * gives null.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Taps a locked row and Unlock; returns the rewarded ad that opens. */
    private fun openRewardedAd(main: MainActivity, position: Int = 1): ActivityController<AdActivity> {
        idle(100)
        row(main, position).itemView.performClick()
        assertEquals(View.VISIBLE, visibility(main, R.id.unlockDialogView))
        main.findViewById<View>(R.id.unlockView).performClick()
        idle(1600)
        return Robolectric.buildActivity(AdActivity::class.java, started()).setup()
    }

    @Test
    fun listsTheShowsInTwoColumnsWithLocksTheAppliedMarkAndOpensAnUnlockedOne() {
        CallShowStore.unlockedIds.value.add(10)
        Prefs.putString2("applyedCallShowData", """{"id": 10, "applyed": true, "isUnlock": true}""")
        val main = open()
        val recycler = main.findViewById<RecyclerView>(R.id.callShowRecycler)
        assertEquals(-1, main.adapter.shows[0].id)
        assertEquals(CallShowStore.defaultShows.value.size, recycler.adapter!!.itemCount)
        assertEquals(2, (recycler.layoutManager as StaggeredGridLayoutManager).spanCount)
        // Row 1 (show 0, locked) and row 2 (show 10, unlocked and applied) are expected to show
        // opposite previewView and iconView visibility.
        assertEquals(View.VISIBLE, row(main, 1).previewView!!.visibility)
        assertEquals(View.GONE, row(main, 1).iconView!!.visibility)
        assertEquals(View.GONE, row(main, 2).previewView!!.visibility)
        assertEquals(View.VISIBLE, row(main, 2).iconView!!.visibility)

        row(main, 2).itemView.performClick()
        // An unlocked row skips the unlock dialog and opens the preview directly.
        assertEquals(View.GONE, visibility(main, R.id.unlockDialogView))
        assertEquals(RaltaRaActivity::class.java.name, started()!!.component!!.className)
        assertTrue(events().any { it.startsWith("call_enter") })
    }

    @Test
    fun aRowReboundToAShowWithoutVideoHidesTheOldVideo() {
        val holder = row(open(), 1)
        assertEquals(View.VISIBLE, holder.videoView!!.visibility)
        // Binding another show into the same holder checks that onBindViewHolder resets the video
        // view on reuse, rather than relying on a new holder.
        CallShowAdapter(mutableListOf(RaltaRaConfig(40, -1, R.drawable.previewbanner2, "", "type1", R.layout.item_call_show_1, -1)))
            .onBindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.videoView!!.visibility)
        assertEquals(View.VISIBLE, holder.cornerIcon!!.visibility)
    }

    @Test
    fun theCallReceiverIsUnregisteredWhenTheScreenIsDestroyed() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // setup() runs onCreate through onResume, so the receiver is registered by then, and
        // destroy() must remove it.
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is CallReceiver })
        controller.destroy()
        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is CallReceiver })
    }

    @Test
    fun theFirstVisibleRowAnimatesTwoSecondsAfterAScrollStops() {
        val main = open()
        val recycler = main.findViewById<RecyclerView>(R.id.callShowRecycler)
        recycler.smoothScrollBy(0, 2000)
        // 1500 ms after the scroll starts, row 1 still carries the animation, so the hand-over has
        // not happened yet.
        idle(1500)
        assertTrue(main.adapter.shows[1].hasAnimation)
        idle(2000)
        // findFirstVisibleItemPositions gives one position per column, and the smaller one is the
        // first visible row.
        val first = (recycler.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null).minOrNull()!!
        assertTrue(first > 1)
        assertEquals(listOf(first), main.adapter.shows.indices.filter { main.adapter.shows[it].hasAnimation })
    }

    @Test
    fun backShowsTheBackInterstitialThenFinishes() {
        AdManager.config = TestSupport.adConfig()
        val main = open()
        main.onBackPressed()
        // Back does not finish at once: it starts the interstitial, and the screen finishes only
        // when the ad's dismiss callback runs.
        assertFalse(main.isFinishing)
        Robolectric.buildActivity(AdActivity::class.java, started()).setup().get().finish()
        assertTrue(main.isFinishing)
    }

    @Test
    fun anEarnedRewardStoresTheUnlockMarksTheRowAndOpensThePreview() {
        AdManager.config = TestSupport.adConfig()
        val main = open()
        // Unlocking row 1 and then row 2 stores the ids comma-separated in unlock order: first
        // "0", then "0,10".
        for ((position, stored) in listOf(1 to "0", 2 to "0,10")) {
            val ad = openRewardedAd(main, position)
            // Waiting REWARD_DELAY_MS lets the stub's delayed reward fire; finishing the ad
            // earlier removes that callback, so no reward is earned.
            idle(AdActivity.REWARD_DELAY_MS)
            ad.get().finish()
            assertEquals(stored, Prefs.getString2("unlockedIds", ""))
            val preview = started()!!
            assertEquals(RaltaRaActivity::class.java.name, preview.component!!.className)
            assertTrue((preview.getSerializableExtra("extraCallData") as RaltaRaConfig).unlocked)
        }
        assertTrue(events().any { it.startsWith("reward_success") })
        assertEquals(listOf(0, 10), CallShowStore.unlockedIds.value)
        idle(100)
        assertEquals(View.GONE, row(main, 1).previewView!!.visibility)
    }

    @Test
    fun withNoAdTheDialogClosesAndThePreviewOpensLocked() {
        val main = open()
        row(main, 1).itemView.performClick()
        main.findViewById<View>(R.id.unlockView).performClick()
        idle(1600)
        // Without an ad config, Unlock still closes the dialog and opens the preview, but the show
        // is passed locked and no id is stored.
        assertEquals(View.GONE, visibility(main, R.id.unlockDialogView))
        assertFalse((started()!!.getSerializableExtra("extraCallData") as RaltaRaConfig).unlocked)
        assertEquals("", Prefs.getString2("unlockedIds", ""))
    }

    @Test
    fun closingTheAdBeforeTheRewardResetsTheDialogAndCancelClosesIt() {
        AdManager.config = TestSupport.adConfig()
        val main = open()
        // Finishing at once dismisses the ad with no reward, so nothing is started and the dialog
        // goes back to its initial group.
        openRewardedAd(main).get().finish()
        assertNull(started())
        assertEquals(View.VISIBLE, visibility(main, R.id.unlockDialogView))
        assertEquals(View.VISIBLE, main.findViewById<Group>(R.id.unlockInitGroup).visibility)
        assertEquals(View.GONE, main.findViewById<Group>(R.id.unlockingGroup).visibility)
        main.findViewById<View>(R.id.cancelTx).performClick()
        assertEquals(View.GONE, visibility(main, R.id.unlockDialogView))
        assertTrue("reward_no" in events())
    }

    @Test
    fun fiveSecondsWithoutTheAdShowingCloseTheDialog() {
        AdManager.config = TestSupport.adConfig()
        val main = open()
        row(main, 1).itemView.performClick()
        main.findViewById<View>(R.id.unlockView).performClick()
        idle(1600)
        assertEquals(AdActivity::class.java.name, started()!!.component!!.className)
        // The ad activity was started but never built, so its shown callback never runs; 5000 ms
        // later the screen hides the dialog and opens the preview anyway.
        idle(5000)
        assertEquals(View.GONE, visibility(main, R.id.unlockDialogView))
        assertEquals(RaltaRaActivity::class.java.name, started()!!.component!!.className)
    }
}
