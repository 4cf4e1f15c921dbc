/*
 * Holds loaded ads per placement and hands out the highest-priority fresh one, removing it from
 * the list so a taken ad is not returned again.
 */
package app.ads.config

import app.ads.action.BaseAd

class AdCache {
    val adsByPlace = mutableMapOf<AdPlace, ArrayList<BaseAd>>()

    //拿广告，注意要移除
    fun takeAd(ads: AdPlace): BaseAd? {
        // An unseen place gets an empty list, so the result is null rather than an error.
        if(adsByPlace[ads] == null) adsByPlace[ads] = arrayListOf()
        val ads = adsByPlace[ads]!!
        removeExpired(ads)

        ads.sort()
        return if (ads.isNotEmpty()) {
            val ad = ads.removeAt(ads.size - 1)
            ad
        }else null
    }

    fun removeExpired(ads: ArrayList<BaseAd>) {
        val newListOfAds = ArrayList<BaseAd>()
        for (ad in ads) {
            if (ad.isFresh()) {
                newListOfAds.add(ad)
            }
        }
        ads.clear()
        ads.addAll(newListOfAds)
    }
}
