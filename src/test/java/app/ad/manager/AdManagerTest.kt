/*
 * Exercises AdManager against TestSupport's ad config. Covers loading by place and ad kind,
 * falling through configs by priority, the per-place and total caps, and the order and 50-minute
 * expiry of cached ads. Also covers close reporting when an interstitial fails to show, and
 * per-place counts kept in preferences under AdRules' one-day window. Each test starts from
 * TestSupport.reset() and a freshly built config.
 */
package app.ad.manager

import android.app.Activity
import app.ads.config.AdConfig
import app.ads.config.AdConfigMap
import app.ads.config.AdPlace
import app.ads.config.AdRules
import app.ads.google.InterstitialAdProvider
import app.ads.google.NativeAdProvider
import app.ads.google.RewardedAdProvider
import app.callshow.data.Prefs
import com.raltara.color.free.TestSupport
import com.raltara.color.free.TestSupport.idle
import com.google.android.gms.ads.AdError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {

    @Before
    fun setUp() {
        TestSupport.reset()
        AdManager.config = TestSupport.adConfig()
    }

    @Test
    fun loadsEachKindOfAdForItsPlaceAndHandsItOutOnce() {
        val job = AdManager.loadAd(AdPlace.index)
        // A second load for a place that is already loading returns the same job instead of
        // starting another.
        assertSame(job, AdManager.loadAd(AdPlace.index))
        AdManager.loadAd(AdPlace.CallLoading)
        AdManager.loadAd(AdPlace.UnLock)
        // Runs pending work so the three loads can finish.
        idle(100)
        assertTrue(AdManager.getCachedAd(AdPlace.index) is NativeAdProvider)
        assertTrue(AdManager.getCachedAd(AdPlace.CallLoading) is InterstitialAdProvider)
        assertTrue(AdManager.getCachedAd(AdPlace.UnLock) is RewardedAdProvider)
        // Handing an ad out removes it, so the place's queue is now empty.
        assertNull(AdManager.getCachedAd(AdPlace.index))
    }

    @Test
    fun triesTheNextConfigWhenOneFailsOrTimesOut() {
        // Priority 3 has an id that is not a real unit and fails. Priority 2 has limit 0, a
        // zero-second timeout, and is abandoned. So priority 1 is the one that gets cached.
        AdManager.config = AdConfigMap(JSONObject("""{"exhibitionNum": 5, "actionNum": 5, "back": {"exhibitionNum": 5,
            "actionNum": 5, "adConfigs": [{"id": "not-a-unit", "typeOfAd": "intAdmobAd", "priority": 3},
            {"id": "ca-app-pub-1/2", "typeOfAd": "intAdmobAd", "priority": 2, "limit": 0},
            {"id": "ca-app-pub-1/3", "typeOfAd": "intAdmobAd", "priority": 1}]}}"""))
        AdManager.loadAd(AdPlace.back)
        idle(100)
        assertEquals(1, AdManager.getCachedAd(AdPlace.back)!!.adConfig!!.priority)
    }

    @Test
    fun aPlaceAtItsCapOrWithNoRecordLoadsNothing() {
        // vpn has no record in the test config, so nothing loads.
        assertNull(AdManager.loadAd(AdPlace.vpn))
        // 10 displays cap CallLoading, and below, 3 clicks cap UnLock.
        AdManager.config.getRecord(AdPlace.CallLoading)!!.exhibitionCount = 10
        assertNull(AdManager.loadAd(AdPlace.CallLoading))
        AdManager.config.getRecord(AdPlace.UnLock)!!.actionCount = 3
        assertNull(AdManager.loadAd(AdPlace.UnLock))
        // 10 + 10 + 10 displays reach the total of 30, which caps every place.
        AdManager.config.getRecord(AdPlace.index)!!.exhibitionCount = 9
        AdManager.config.getRecord(AdPlace.back)!!.exhibitionCount = 9
        // 10 + 9 + 9 = 28 displays, still under 30, so another place can load.
        assertTrue(AdManager.loadAd(AdPlace.Apply) != null)
        // 10 + 9 + 11 = 30, so index is refused even though it is under its own cap.
        AdManager.config.getRecord(AdPlace.back)!!.exhibitionCount = 11
        assertNull(AdManager.loadAd(AdPlace.index))
    }

    @Test
    fun cachedAdsComeBestPriorityFirstAndExpireAfter50Minutes() {
        // Three loaded ads at priorities 2, 5 and 1. The highest, 5, is handed out first.
        val ads = listOf(2, 5, 1).map { priority ->
            InterstitialAdProvider(AdPlace.back).apply {
                adConfig = AdConfig("ca-app-pub-1/$priority", "intAdmobAd", "admob", priority, 5)
                loadedAction()
            }
        }
        assertSame(ads[1], AdManager.getCachedAd(AdPlace.back))
        // Aging the priority-2 ad past 50 minutes drops it, so priority 1 comes next and then
        // nothing.
        ads[0].lastLoadedTime -= 51 * 60 * 1000L
        assertSame(ads[2], AdManager.getCachedAd(AdPlace.back))
        assertNull(AdManager.getCachedAd(AdPlace.back))
    }

    @Test
    fun anInterstitialThatFailsToShowStillReportsItsClose() {
        AdManager.loadAd(AdPlace.CallLoading)
        idle(100)
        val ad = AdManager.getCachedAd(AdPlace.CallLoading) as InterstitialAdProvider
        val results = mutableListOf<Boolean>()
        ad.showAd(Robolectric.buildActivity(Activity::class.java).setup().get()) { results.add(it) }
        // Fires the failure callback directly, as the ad library would.
        ad.interstitialAd!!.fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError(0, "not shown"))
        assertEquals(listOf(false), results)
    }

    @Test
    fun displaysAndClicksAreCountedKeptAcrossARestartAndResetAfterTheDay() {
        val ad = InterstitialAdProvider(AdPlace.Apply)
        // Each display and click is written through to preferences, so a config built anew reads
        // the same counts.
        ad.displayAction()
        ad.displayAction()
        ad.clickAction()
        val record = TestSupport.adConfig().getRecord(AdPlace.Apply)!!
        assertEquals(2, record.exhibitionCount)
        assertEquals(1, record.actionCount)
        // Moving the place's stored time back 25 hours puts it outside the one-day window, so its
        // counts read as zero.
        Prefs.sharedPreferences.edit().putLong("ApplyTime", System.currentTimeMillis() - 25 * 3600_000L).commit()
        assertEquals(0, TestSupport.adConfig().getRecord(AdPlace.Apply)!!.exhibitionCount)
    }

    @Test
    fun theWindowLastsOneDayAndAConfigNeedsItsIdAndType() {
        val record = AdManager.config.getRecord(AdPlace.Apply)!!
        val day = 24 * 3600_000L
        // Bounds of the window: the same instant is in, one day minus 1 ms is in, exactly one day
        // is out, and a now before lastTime is out.
        assertTrue(AdRules.inWindow(record, 1000L, 1000L))
        assertTrue(AdRules.inWindow(record, 1000L, 1000L + day - 1))
        assertFalse(AdRules.inWindow(record, 1000L, 1000L + day))
        assertFalse(AdRules.inWindow(record, 1000L, 999L))
        assertNull(AdRules.parseAdConfig(null))
        assertNull(AdRules.parseAdConfig(JSONObject("""{"typeOfAd": "natAdmobAd"}""")))
        assertNull(AdRules.parseAdConfig(JSONObject("""{"id": "ca-app-pub-1/2"}""")))
        // Priority and limit from the JSON replace the defaults of 1 and 10.
        val config = AdRules.parseAdConfig(JSONObject("""{"id": "ca-app-pub-1/2", "typeOfAd": "natAdmobAd", "priority": 4, "limit": 7}"""))!!
        assertEquals(listOf("ca-app-pub-1/2", "natAdmobAd", 4, 7), listOf(config.id, config.typeOfAd, config.priority, config.limit))
    }
}
