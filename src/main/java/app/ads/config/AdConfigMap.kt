/*
 * Builds an AdRecord for every AdPlace from a JSON object keyed by place name. Each record has its
 * own display and click limits and a priority-sorted list of ad configs. A place with no JSON
 * entry, or whose parsing throws, maps to null, so getRecord returns null and BaseAd's counting
 * skips that place.
 */
package app.ads.config

import org.json.JSONObject

class AdConfigMap(val config: JSONObject?){
    val records = mutableMapOf<AdPlace, AdRecord?>()
    var exhibitionNum = config?.optInt("exhibitionNum", 0) ?: 0//单个广告位总展示限制
    var actionNum = config?.optInt("actionNum", 0) ?: 0//单个广告位总点击限制

    init {
        AdPlace.values().forEach { place ->
            val placeConfig = config?.optJSONObject(place.name)
            var record: AdRecord? = null
            if(placeConfig != null){
                try {
                    val exhibitionNum = placeConfig.optInt("exhibitionNum", 0)//单个广告位总展示限制
                    val actionNum = placeConfig.optInt("actionNum", 0)//单个广告位总点击限制
                    val adConfigs = placeConfig.optJSONArray("adConfigs")
                    val configs = arrayListOf<AdConfig>().apply {
                        (0 until (adConfigs?.length() ?: 0)).forEach {//对应广告位的广告配置，包括加载顺序和次数限制
                            // Entries for which AdRules.parseAdConfig returns null are skipped.
                            AdRules.parseAdConfig(adConfigs?.getJSONObject(it))?.let { adConfig -> add(adConfig) }
                        }
                    }
                    // Sorting uses AdConfig.compareTo, so the highest-priority entry comes first.
                    configs.sort()
                    record = AdRecord(exhibitionNum, actionNum, configs, place)
                }catch (E: Exception){}
            }
            records[place] = record
        }
    }

    fun getRecord(ads: AdPlace): AdRecord? = records[ads]

}
