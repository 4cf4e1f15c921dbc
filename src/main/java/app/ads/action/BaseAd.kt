/*
 * Common base for loaded ads. Each instance records its load time and exposes click, display,
 * close and load hooks as replaceable lambdas. The click and display hooks log analytics for the
 * concrete provider type and update the shared AdRecord for the ad's place. The load hook files
 * the ad into AdManager.adLoader's list for that place. AdCache later takes it back out by
 * priority and drops ads past the 50-minute freshness limit, which is 3000 * 1000 ms.
 */
package app.ads.action

import android.app.Activity
import android.os.Bundle
import app.ads.config.AdConfig
import app.ads.config.AdPlace
import app.ads.config.AdRules
import app.ads.google.InterstitialAdProvider
import app.ads.google.NativeAdProvider
import app.ads.google.RewardedAdProvider
import app.ad.helper.ManagerHelper
import app.ad.manager.AdManager
import app.analytics.AnalyticsHelper

open class BaseAd(val place: AdPlace): AdMarker, Comparable<BaseAd> {

    open fun showAd(activity: Activity, closeAction: (Boolean)->Unit) {
    }

    var lastLoadedTime = 0L
    var closeCallback: (() -> Unit)? = null
    /**
     * When a new window starts, a click resets the display count and a display resets the click
     * count, so both counts always belong to the same window.
     */
    open var clickAction: () -> Unit = {
        if(this is NativeAdProvider) AnalyticsHelper.logEvent("n_google_3")
        else if(this is InterstitialAdProvider) {
            val bundle = Bundle()
            bundle.putString("sel", this.selection)
            AnalyticsHelper.logEvent("i_google_3", bundle)
        }
        val record = AdManager.config.getRecord(place)
        if (record != null) {
            // If AdRules.inWindow accepts the stored time, counts add up; otherwise the window restarts now,
            // this click counts as 1 and displays go back to 0.
            if(AdRules.inWindow(record, record.lastTime, System.currentTimeMillis())){
                record.actionCount += 1
            }else{
                record.lastTime = System.currentTimeMillis()
                record.actionCount = 1
                record.exhibitionCount = 0
            }
        }
    }//点击
    open var displayAction: () -> Unit = {
        if(this is InterstitialAdProvider || this is RewardedAdProvider){
            // Interstitial sets lastShownInterstitial true, rewarded sets it false; enabled stays
            // false until closeAction sets it back.
            ManagerHelper.lastShownInterstitial = this is InterstitialAdProvider
            ManagerHelper.enabled = false
        }
        when(this){
            is RewardedAdProvider -> AnalyticsHelper.logEvent("r_google_2")
            is InterstitialAdProvider -> {
                val bundle = Bundle()
                bundle.putString("sel", this.selection)
                AnalyticsHelper.logEvent("i_google_2", bundle)
            }
        }
        val record = AdManager.config.getRecord(place)
        if (record != null) {
            if(AdRules.inWindow(record, record.lastTime, System.currentTimeMillis())){
                record.exhibitionCount += 1
            }else{
                record.lastTime = System.currentTimeMillis()
                record.exhibitionCount = 1
                record.actionCount = 0
            }
        }
    }//展示
    /**
     * Re-enables ManagerHelper after an interstitial or rewarded ad closes, which undoes the
     * disable in displayAction, and then runs the optional per-show callback.
     */
    open var closeAction: () -> Unit = {
        if(this is InterstitialAdProvider || this is RewardedAdProvider) ManagerHelper.enabled = true
        closeCallback?.invoke()
    }//关闭
    open var loadedAction: () -> Unit = {
        //加载事件
        lastLoadedTime = System.currentTimeMillis()

        //依次是 1.根据place获取ArrayList<Ad> 2.添加
        val cache = AdManager.adLoader
        if(cache.adsByPlace[place] == null) cache.adsByPlace[place] = arrayListOf()
        val ads = cache.adsByPlace[place]!!
        cache.removeExpired(ads)
        ads.sort()
        ads.add(this)
        ads.sort()
    }//加载完成

    var adConfig: AdConfig? = null
    /**
     * Orders ascending by priority, counting a missing config as 1. For example, priorities 3 and
     * 1 give 3 - 1 = 2, so the priority-3 ad sorts after the other and is the one AdCache.takeAd
     * removes from the end.
     */
    override fun compareTo(other: BaseAd): Int = (adConfig?.priority ?: 1) - (other.adConfig?.priority ?: 1)

    //加载后50分钟内有效
    fun isFresh() = System.currentTimeMillis() <= lastLoadedTime + 3000 * 1000

}
