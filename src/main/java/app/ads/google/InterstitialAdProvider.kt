package app.ads.google

import android.app.Activity
import android.os.Bundle
import app.ad.helper.ManagerHelper
import app.ads.action.BaseAd
import app.ads.config.AdPlace
import app.analytics.AnalyticsHelper
import f.f.b.c.a.l_2

internal class InterstitialAdProvider(ads: AdPlace) : BaseAd(ads) {

    var interstitialAd: f.f.b.c.a.y.a? = null
    var selection: String = ""

    override fun showAd(activity: Activity, closeAction: (Boolean) -> Unit) {
        // Showing needs a loaded ad, isFresh() and ManagerHelper.enabled; if any fails,
        // closeAction gets false immediately.
        if (interstitialAd != null && isFresh() && ManagerHelper.enabled) {
            // Stored before showing so b() can report true through closeCallback after the
            // inherited closeAction().
            closeCallback = { closeAction(true) }

            AnalyticsHelper.instance.logEvent("i_google_1", Bundle().apply { putString("sel", selection) })

            interstitialAd!!.b(object : l_2() {
                override fun a() {
                    clickAction()
                }

                override fun d() {
                    displayAction()
                }

                override fun b() {
                    // The showAd parameter shadows the inherited closeAction
                    this@InterstitialAdProvider.closeAction()
                    closeCallback?.invoke()
                }

                override fun c(adError: f.f.b.c.a.a) {
                }
            })
            interstitialAd!!.d(activity)
        } else {
            // The fallback is also kept as closeCallback, then run at once, so closeAction(false)
            // fires before showAd returns.
            val dismissAction: () -> Unit = { closeAction(false) }
            closeCallback = dismissAction
            dismissAction.invoke()
        }
    }
}
