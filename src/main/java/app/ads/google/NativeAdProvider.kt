package app.ads.google

import android.app.Activity
import android.os.RemoteException
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ads.action.BaseAd
import app.ads.config.AdPlace
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.raltara.color.free.R
import f.f.b.c.a.x.b.h1

/**
 * Its base showAd is used unchanged; this class adds the stored native ad and the view binding.
 */
internal class NativeAdProvider(ads: AdPlace) : BaseAd(ads) {
    var nativeAd: NativeAd? = null

    override fun showAd(activity: Activity, closeAction: (Boolean) -> Unit) {
        super.showAd(activity, closeAction)
    }

    /**
     * Call this only after nativeAd is set. With a null ad the headline is empty and the body,
     * call-to-action and icon views are hidden. The layout must hold a TextView with id
     * ad_headline, a TextView with id ad_description, a Button with id ad_call_to_action and an
     * ImageView with id ad_app_icon, because the casts below assume those types.
     */
    fun bindAdView(adView: NativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        // The media view is optional: a layout without ad_media skips media binding, and the other
        // assets are still bound.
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
        // INVISIBLE, unlike GONE, keeps the view's space, so the layout does not shift when the ad
        // has no body. The same holds for the call-to-action and the icon below.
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

        // The ad's icon may be absent, so the image view is hidden instead of being left empty.
        if (nativeAd?.icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd?.icon?.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        // This runs last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)
    }

    /**
     * This and the helpers below fold a null ad or a RemoteException into one fallback, so the
     * binding code needs no try blocks.
     */
    private fun toMediaContent(ad: NativeAd?): MediaContent? {
        if (ad == null) return null
        return try {
            ad.mediaContent
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
    }

    /**
     * Unlike the other helpers, this never returns null: a null ad, a failed read or a missing
     * headline all give "". The headline view therefore always gets text.
     */
    private fun toHeadline(ad: NativeAd?): String {
        if (ad == null) return ""
        val headline: String? = try {
            ad.headline
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
        return headline ?: ""
    }

    private fun toBody(ad: NativeAd?): String? {
        if (ad == null) return null
        return try {
            ad.body
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
    }

    private fun toCallToAction(ad: NativeAd?): String? {
        if (ad == null) return null
        return try {
            ad.callToAction
        } catch (e: RemoteException) {
            h1.h("", e)
            null
        }
    }

}
