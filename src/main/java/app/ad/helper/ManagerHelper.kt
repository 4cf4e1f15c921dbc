/*
 * Holds two mutable flags and offers one-call wrappers that start ad loading for five fixed ad
 * places through AdManager.loadAd. Each wrapper passes back that call's Job, or null.
 */
package app.ad.helper

import app.ad.manager.AdManager
import app.ads.config.AdPlace
import kotlinx.coroutines.Job

object ManagerHelper {

    var enabled: Boolean = true

    var lastShownInterstitial: Boolean = false

    fun loadApplyAd(): Job? {
        return AdManager.loadAd(AdPlace.Apply)
    }

    fun loadCallLoadingAd(): Job? {
        return AdManager.loadAd(AdPlace.CallLoading)
    }

    fun loadIndexAd(): Job? {
        return AdManager.loadAd(AdPlace.index)
    }

    fun loadMainAd(): Job? {
        return AdManager.loadAd(AdPlace.Main)
    }

    fun loadUnLockAd(): Job? {
        return AdManager.loadAd(AdPlace.UnLock)
    }

}
