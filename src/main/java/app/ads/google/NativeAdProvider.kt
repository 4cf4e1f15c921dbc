package app.ads.google

import android.app.Activity
import android.os.RemoteException
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ads.action.BaseAd
import app.ads.config.AdPlace
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import f.f.b.c.a.x.b.h1
import f.f.b.c.g.a.q90
import f.f.b.c.g.a.tu

internal class NativeAdProvider(ads: AdPlace) : BaseAd(ads) {
    var nativeAd: f.f.b.c.a.a0.b? = null

    override fun showAd(activity: Activity, closeAction: (Boolean) -> Unit) {
        super.showAd(activity, closeAction)
    }

    /**
     * Headline, body, call-to-action and icon views must exist in adView, because they are cast
     * without null checks.
     */
    fun bindAdView(adView: NativeAdView) {
        // Evaluated but unused
        "configAdView $nativeAd"
        // Media is optional: without an ad_media view the media step is skipped.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        if (mediaView != null) {
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            adView.mediaView = mediaView
            adView.mediaView?.setMediaContent(toMediaContent(nativeAd))
        }
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_description)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)


        (adView.headlineView as TextView).text = toHeadline(nativeAd)
        // INVISIBLE rather than GONE keeps the field's layout space when the ad has no value for
        // it.
        if (toBody(nativeAd) == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = toBody(nativeAd) ?: ""
        }

        if (toCallToAction(nativeAd) == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = toCallToAction(nativeAd) ?: ""
        }

        // Casting to q90 throws ClassCastException for any other non-null implementation.
        if ((nativeAd as q90?)?.c == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable((nativeAd as q90?)?.c?.b_3)
            adView.iconView.visibility = View.VISIBLE
        }

        // Called after every asset view is assigned, so the ad is attached with its complete view
        // set.
        adView.setNativeAd(nativeAd)
    }

    /**
     * These helpers return null, or "" for the headline, when the ad is null or a RemoteException
     * is thrown. The exception is logged, not rethrown.
     */
    private fun toMediaContent(ad: f.f.b.c.a.a0.b?): tu? {
        if (ad == null) return null
        val impl = ad as q90
        return try {
            if (impl.a.i() != null) tu(impl.a.i()) else null
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
    }

    private fun toHeadline(ad: f.f.b.c.a.a0.b?): String {
        if (ad == null) return ""
        val impl = ad as q90
        val headline: String? = try {
            impl.a.t()
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
        return headline ?: ""
    }

    private fun toBody(ad: f.f.b.c.a.a0.b?): String? {
        if (ad == null) return null
        val impl = ad as q90
        return try {
            impl.a.j()
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
    }

    private fun toCallToAction(ad: f.f.b.c.a.a0.b?): String? {
        if (ad == null) return null
        val impl = ad as q90
        return try {
            impl.a.m()
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
    }

}
