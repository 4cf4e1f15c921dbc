/*
 * Starts loading for five ad places in turn, without waiting for any of them.
 */
package app.ad.helper

/**
 * 预加载广告
 */
fun preGet() {
    ManagerHelper.loadCallLoadingAd()
    ManagerHelper.loadMainAd()
    ManagerHelper.loadUnLockAd()
    ManagerHelper.loadApplyAd()
    ManagerHelper.loadIndexAd()
}
