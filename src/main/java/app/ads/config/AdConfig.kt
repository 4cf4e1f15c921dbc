/*
 * Holds one ad unit's settings and orders them highest priority first, since compareTo subtracts
 * this priority from the other's.
 */
package app.ads.config

/**
 * 广告配置
 */
class AdConfig(val id: String, val typeOfAd: String, typeOfChannel: String, val priority: Int, val limit: Int): Comparable<AdConfig> {
    override fun compareTo(other: AdConfig) = other.priority - priority
}
