package app.ads.config

import org.json.JSONObject

object AdRules {

    private const val DAY = 24 * 60 * 60 * 1000L

    /**
     * True while now lies within one day after lastTime: the window in which a place's counts add up.
     */
    fun inWindow(record: AdRecord, lastTime: Long, now: Long): Boolean = now >= lastTime && now - lastTime < DAY

    /**
     * One object of a place's "adConfigs"; null when it is null or lacks id or typeOfAd. The limit is
     * the load's timeout in seconds.
     */
    fun parseAdConfig(json: JSONObject?): AdConfig? {
        if (json == null || !json.has("id") || !json.has("typeOfAd")) return null
        return AdConfig(
            json.getString("id"),
            json.getString("typeOfAd"),
            json.optString("typeOfChannel", ""),
            json.optInt("priority", 1),
            json.optInt("limit", 10)
        )
    }
}
