/*
 * Tracks one placement's display and click counts within a window that AdRules.inWindow decides,
 * writing every change to Prefs under keys built from the place name. For example, place Main uses
 * the keys MainTime, MainExhibitionNum and MainActionNum. Because every assignment, including
 * those in init, goes through these setters, the stored values always match the fields after
 * construction.
 */
package app.ads.config

import app.callshow.data.Prefs

/**
 * 广告记录，最大展示次数、最大点击次数、配置（排序）、渠道位
 */
class AdRecord(val exhibitionLimit: Int, val actionLimit: Int, val configs: ArrayList<AdConfig>, val place: AdPlace) {
    var lastTime = 0L
        set(value) {
            field = value
            Prefs.sharedPreferences.edit().putLong(place.name + "Time", value).apply()
        }
    var exhibitionCount = 0
        set(value) {
            field = value
            Prefs.putInt2(place.name + "ExhibitionNum", value)
        }
    var actionCount = 0
        set(value) {
            field = value
            Prefs.putInt2(place.name + "ActionNum", value)
        }

    /**
     * A stored time of 0 starts fresh; if AdRules.inWindow accepts it, saved counts are restored;
     * otherwise counts reset. Resets are persisted by the setters.
     */
    init {
        val lastTime = Prefs.getLong2(place.name + "Time", 0L)
        if(lastTime == 0L){
            this.lastTime = System.currentTimeMillis()
            this.exhibitionCount = 0
            this.actionCount = 0
        }else if(AdRules.inWindow(this, lastTime, System.currentTimeMillis())){
            this.lastTime = lastTime
            this.exhibitionCount = Prefs.getInt2(place.name + "ExhibitionNum", 0)
            this.actionCount = Prefs.getInt2(place.name + "ActionNum", 0)
        }else{
            this.lastTime = System.currentTimeMillis()
            this.exhibitionCount = 0
            this.actionCount = 0
        }
    }
}
