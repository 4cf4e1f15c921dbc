/*
 * Fills the index screen's native ad slot. It waits for a load of the index place. If the cache
 * then holds a native ad, at least 10 seconds have passed since IndexActivity.lastTime and the
 * activity is not paused, it inflates and binds a native ad view. It swaps that view into
 * indexNativeContainer and starts loading the next ad.
 */
package app.callscreen

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.config.AdPlace
import app.ads.google.NativeAdProvider
import app.ad.manager.AdManager
import com.raltara.color.free.IndexActivity
import com.raltara.color.free.R
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Index activity ad loading task
 */
class IndexAdLoadTask(private val activity: IndexActivity) {
    suspend fun execute() {
        val place = AdPlace.index
        // join waits for the load to finish; a null job skips the wait.
        AdManager.loadAd(place)?.join()

        val cachedAd = AdManager.getCachedAd(place)
        val index = activity
        if (cachedAd is NativeAdProvider &&
            System.currentTimeMillis() - index.lastTime >= 10000 &&
            !index.paused
        ) {
            // native ad layout
            val adView = LayoutInflater.from(index)
                .inflate(R.layout.view_native_ad, null) as NativeAdView
            cachedAd.bindAdView(adView)
            index.findViewById<FrameLayout>(R.id.indexNativeContainer).removeAllViews()
            index.findViewById<FrameLayout>(R.id.indexNativeContainer).addView(
                adView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    68f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )
            // Restarts the 10-second gap.
            index.lastTime = System.currentTimeMillis()
            AdManager.loadAd(place)
        }
    }
}
