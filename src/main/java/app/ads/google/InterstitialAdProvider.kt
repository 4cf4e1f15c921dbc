package app.ads.google

import android.app.Activity
import android.os.Bundle
import app.ad.helper.ManagerHelper
import app.ads.action.BaseAd
import app.ads.config.AdPlace
import app.analytics.AnalyticsHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

internal class InterstitialAdProvider(ads: AdPlace) : BaseAd(ads) {

    var interstitialAd: InterstitialAd? = null
    var selection: String = ""

    override fun showAd(activity: Activity, closeAction: (Boolean) -> Unit) {
        // Showing needs a loaded ad, isFresh() and ManagerHelper.enabled; if any fails,
        // closeAction gets false immediately.
        if (interstitialAd != null && isFresh() && ManagerHelper.enabled) {
            // Stored before showing so the dismissed callback reports true through closeCallback,
            // which the inherited closeAction() runs.
            closeCallback = { closeAction(true) }

            AnalyticsHelper.instance.logEvent("i_google_1", Bundle().apply { putString("sel", selection) })

            interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    clickAction()
                }

                override fun onAdShowedFullScreenContent() {
                    displayAction()
                }

                override fun onAdDismissedFullScreenContent() {
                    // The showAd parameter shadows the inherited closeAction, which runs
                    // closeCallback once.
                    this@InterstitialAdProvider.closeAction()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Not shown: the caller's closeAction gets false, as when no ad is ready.
                    closeAction(false)
                }
            }
            interstitialAd!!.show(activity)
        } else {
            // The fallback is also kept as closeCallback, then run at once, so closeAction(false)
            // fires before showAd returns.
            val dismissAction: () -> Unit = { closeAction(false) }
            closeCallback = dismissAction
            dismissAction.invoke()
        }
    }
}
