/*
 * Loads ads for a place through a waterfall and serves them from a per-place cache, within display
 * and action quotas set by a server-supplied config. initAdManager fetches that config in the
 * background and replaces the initial AdConfigMap(null). loadAd runs one coroutine per place that
 * tries each configured source in order, each under its own timeout, until one returns a result.
 * pendingJobs shares the running job between repeated calls. getCachedAd hands out loaded ads
 * after the same quota check.
 */
package app.ad.manager

import app.ads.action.AdResult
import app.ads.action.BaseAd
import app.ads.config.AdCache
import app.ads.config.AdConfigMap
import app.ads.config.AdPlace
import app.ads.google.InterstitialAdProvider
import app.ads.google.InterstitialLoadCallback
import app.ads.google.NativeAdListener
import app.ads.google.NativeAdProvider
import app.ads.google.NativeLoadCallback
import app.ads.google.RewardedAdProvider
import app.ads.google.RewardedLoadCallback
import app.callshow.data.Prefs
import app.network.ServerClients
import com.raltara.color.free.App
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import kotlin.coroutines.resume

object AdManager {

    /**
     * Only initAdManager uses this scope; loading runs in GlobalScope on the main dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Keeps one load job per place, so a second loadAd call while a job is active returns that job
     * instead of starting another request.
     */
    private val pendingJobs = mutableMapOf<AdPlace, Job?>()

    /**
     * Replaced as a whole when initAdManager parses a fetched config; until then it is built from
     * null.
     */
    var config: AdConfigMap = AdConfigMap(null)

    /**
     * 广告缓存，按广告位存放已加载的广告
     */
    val adLoader: AdCache by lazy { AdCache() }

    //返回 true 表示总量或该广告位已达上限（或该广告位没有配置）
    fun canShowAd(ads: AdPlace): Boolean {
        // Sums the counts over every place's non-null record. For example, exhibition counts 3 and
        // 2 give 5, which with exhibitionNum 5 blocks every place.
        val exhibitionCountTotal = config.records.values.mapNotNull { it }.sumBy { it.exhibitionCount }
        val actionCountTotal = config.records.values.mapNotNull { it }.sumBy { it.actionCount }
        if (exhibitionCountTotal>=config.exhibitionNum || actionCountTotal>=config.actionNum){
            return true
        }
        // A place may show only while both of its counts are under their limits. For example,
        // exhibitionCount 2 of 3 with actionCount 0 of 1 gives false.
        config.getRecord(ads)?.apply {
            return if (exhibitionCount < exhibitionLimit && actionCount < actionLimit) {
                false
            } else {
                return true
            }
        }
        return true
    }




    /**
     * 加载广告
     * @param ads 广告位
     */
    fun loadAd(ads: AdPlace): Job? {
        if (canShowAd(ads)) return null
        // getOrPut gives the place an empty list on first use. Expired ads are dropped and the
        // rest sorted. If any ad is still cached, no new request starts and null is returned.
        val cacheAds = adLoader.adsByPlace.getOrPut(ads) { arrayListOf() }
        adLoader.removeExpired(cacheAds)
        cacheAds.sort()
        if (cacheAds.isNotEmpty()) return null
        val pendingJob = pendingJobs[ads]
        // Returning the active job lets callers join the load already in flight.
        if (pendingJob != null && pendingJob.isActive) return pendingJob

        var getJob: Job? = null
        val record = config.getRecord(ads)
        if (record == null) {
            pendingJobs[ads] = null
            return null
        }

        // The job is returned before any ad arrives. Each config is tried in list order, and the
        // loop ends at the first non-null result.
        getJob = GlobalScope.launch(Dispatchers.Main) {
            record.configs?.forEach {
                var ad: AdResult? = null
                coroutineScope {
                    // limit is in seconds: a limit of 5 waits 5000 ms. On timeout the suspended
                    // request is cancelled, ad stays null, and the next config is tried.
                    ad = withTimeoutOrNull(it.limit * 1000L) {
                        // An unknown typeOfAd yields null, so the waterfall moves on to the next
                        // config.
                        when (it.typeOfAd) {
                            "natAdmobAd" -> {
                                val provider = NativeAdProvider(ads)
                                // The coroutine waits until one of the callbacks holding cont
                                // resumes it, or until the timeout cancels it.
                                suspendCancellableCoroutine<AdResult?> { cont ->
                                    val nativeLoader = AdLoader.Builder(App.context, it.id)
                                        .forNativeAd(NativeLoadCallback(provider, cont))
                                        .withAdListener(NativeAdListener(provider, it, cont))
                                        .build()
                                    nativeLoader.loadAd(
                                        AdRequest.Builder()
                                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                            .build()
                                    )
                                }
                            }
                            "intAdmobAd" -> {
                                val provider = InterstitialAdProvider(ads)
                                suspendCancellableCoroutine<AdResult?> { cont ->
                                    if (it.id.isEmpty()) {
                                        cont.resume(null)
                                    } else {
                                        provider.adConfig = it
                                        InterstitialAd.load(
                                            App.context,
                                            it.id,
                                            AdRequest.Builder().build(),
                                            InterstitialLoadCallback(provider, cont, it)
                                        )
                                    }
                                }
                            }
                            "rewardAdmobAd" -> {
                                val provider = RewardedAdProvider(ads)
                                suspendCancellableCoroutine<AdResult?> { cont ->
                                    if (it.id.isEmpty()) {
                                        cont.resume(null)
                                    } else {
                                        provider.adConfig = it
                                        RewardedAd.load(
                                            App.context,
                                            it.id,
                                            AdRequest.Builder()
                                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                                .build(),
                                            RewardedLoadCallback(provider, it, cont)
                                        )
                                    }
                                }
                            }
                            else -> null
                        }
                    }
                }
                //结果为 null 则继续请求下一个配置，否则终止请求
                if (ad != null) return@launch
            }
        }
        // Stored so that later calls for this place can find the active job.
        pendingJobs[ads] = getJob
        return getJob
    }


    /**
     * 初始化广告配置
     */
    fun initAdManager() {
        // Runs on the Default dispatcher, so the caller does not wait for the network.
        scope.launch {
            //获取广告配置列表
            val adConfig = try {
                val map = hashMapOf<String, String>()
                map["acy"] = ServerClients.buildVersionCode()
                // A failed request leaves adConfig null, and the current config is kept.
                ServerClients.adminApi.getAdConfig(map)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
            try {
                if (adConfig != null) {
                    // Only the first object of the returned array is used. It is saved under
                    // "adFallConfig" before parsing, so a parse failure still leaves it stored
                    // while config stays unchanged.
                    val jsonStr = JSONArray(adConfig).getJSONObject(0)
                    Prefs.putString2("adFallConfig", jsonStr.toString())
                    config = AdConfigMap(jsonStr)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }




    /**
     * Returns null when quotas block the place. Otherwise it takes whatever the cache holds for
     * the place, without starting a load.
     */
    fun getCachedAd(ads: AdPlace): BaseAd? {
        if (canShowAd(ads)) return null

        return adLoader.takeAd(ads)
    }


}
