package app.ads.action

/**
 * 广告标记
 *
 * 一切广告的标记
 *
 */
interface AdMarker {
}

/** The name AdManager gives the marker. */
typealias AdResult = AdMarker
