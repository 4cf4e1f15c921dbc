/*
 * Holds the call-show catalogue and the user's state in process-wide lazy values: the unlocked ids
 * parsed from a pref, a fixed built-in list of shows, and the last applied show rebuilt from JSON
 * stored in prefs. Every pref read goes through Prefs, so the pref file opens the first time any
 * of these values is read. Each value is loaded on first use and then kept in memory. Nothing in
 * this object writes back to prefs, so changes to the returned lists or to cachedData last only
 * for the process unless callers save them.
 */
package app.callshow.data

import android.text.TextUtils
import app.callshow.model.show.CallShowModel
import app.callshow.model.show.DefaultCallShowModel
import com.raltara.color.free.App
import com.raltara.color.free.R
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

object CallShowStore {

    /**
     * Read once per process from a comma-separated pref; later unlocks are added to the list by
     * their callers. For example, "3,7" gives [3, 7]. Entries holding any non-digit character, such as
     * "-1" or "a", are dropped. An empty pref gives an empty list.
     */
    val unlockedIds: Lazy<MutableList<Int>> = lazy {
        // Prefs.getString2 never returns null, so the empty check covers both a missing key and an
        // empty stored value.
        Prefs.getString2("unlockedIds", "")
            .let { if (it.isEmpty()) mutableListOf() else it.split(",").mapNotNull { id -> if (TextUtils.isDigitsOnly(id)) id.toInt() else null }.toMutableList() }
    }

    val defaultShows: Lazy<MutableList<CallShowModel>> = lazy {
        mutableListOf(
            CallShowModel(0, R.drawable.head11, R.drawable.previewbanner1, "android.resource://${App.instance.packageName}/${R.raw.mainscreen}", "type1", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(10, R.drawable.head11, R.drawable.previewbanner3, "android.resource://${App.instance.packageName}/${R.raw.camera2}", "type2", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            DefaultCallShowModel(),
            CallShowModel(11, R.drawable.head11, R.drawable.previewbanner4, "android.resource://${App.instance.packageName}/${R.raw.coin2}", "type3", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(12, R.drawable.head11, R.drawable.previewbanner5, "android.resource://${App.instance.packageName}/${R.raw.block2}", "type1", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(2, R.drawable.head11, R.drawable.previewbanner21, "android.resource://${App.instance.packageName}/${R.raw.coin}", "type3", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(3, R.drawable.head11, R.drawable.previewbanner22, "android.resource://${App.instance.packageName}/${R.raw.bricks}", "type1", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(4, R.drawable.head11, R.drawable.previewbanner23, "android.resource://${App.instance.packageName}/${R.raw.city}", "type2", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(5, R.drawable.head11, R.drawable.previewbanner24, "android.resource://${App.instance.packageName}/${R.raw.beach}", "type3", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(6, R.drawable.head11, R.drawable.previewbanner25, "android.resource://${App.instance.packageName}/${R.raw.road}", "type1", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(7, R.drawable.head11, R.drawable.previewbanner26, "android.resource://${App.instance.packageName}/${R.raw.beachvenice}", "type2", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(8, R.drawable.head11, R.drawable.previewbanner27, "android.resource://${App.instance.packageName}/${R.raw.airport}", "type3", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(9, R.drawable.head11, R.drawable.previewbanner10, "android.resource://${App.instance.packageName}/${R.raw.street}", "type1", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(13, R.drawable.head11, R.drawable.previewbanner6, "android.resource://${App.instance.packageName}/${R.raw.metro}", "type2", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(14, R.drawable.head11, R.drawable.previewbanner7, "android.resource://${App.instance.packageName}/${R.raw.paris}", "type3", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(15, R.drawable.head11, R.drawable.previewbanner8, "android.resource://${App.instance.packageName}/${R.raw.sanfran}", "type1", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(16, R.drawable.head11, R.drawable.previewbanner9, "android.resource://${App.instance.packageName}/${R.raw.texas}", "type2", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(1, R.drawable.head11, R.drawable.previewbanner2, "android.resource://${App.instance.packageName}/${R.raw.cyberpunk}", "type2", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(17, R.drawable.head11, R.drawable.previewbanner11, "android.resource://${App.instance.packageName}/${R.raw.matrix}", "type3", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(18, R.drawable.head11, R.drawable.previewbanner12, "android.resource://${App.instance.packageName}/${R.raw.neuron}", "type1", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),

            CallShowModel(19, R.drawable.head11, R.drawable.previewbanner13, "", "type1", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(20, R.drawable.head11, R.drawable.previewbanner14, "", "type2", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(21, R.drawable.head11, R.drawable.previewbanner15, "", "type3", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(22, R.drawable.head11, R.drawable.previewbanner16, "", "type1", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(23, R.drawable.head11, R.drawable.previewbanner17, "", "type2", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(24, R.drawable.head11, R.drawable.previewbanner18, "", "type3", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(25, R.drawable.head11, R.drawable.previewbanner19, "", "type1", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(26, R.drawable.head11, R.drawable.previewbanner20, "", "type2", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(27, R.drawable.head11, R.drawable.previewbanner29, "", "type3", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(28, R.drawable.head11, R.drawable.previewbanner30, "", "type1", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(29, R.drawable.head11, R.drawable.previewbanner31, "", "type2", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(30, R.drawable.head11, R.drawable.previewbanner32, "", "type3", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(31, R.drawable.head11, R.drawable.previewbanner33, "", "type1", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
            CallShowModel(32, R.drawable.head11, R.drawable.previewbanner34, "", "type2", R.layout.item_call_show_3, R.layout.view_item_call_preview_inc_call3),
            CallShowModel(33, R.drawable.head11, R.drawable.previewbanner35, "", "type3", R.layout.item_call_show_1, R.layout.view_item_call_preview_inc_call1),
            CallShowModel(34, R.drawable.head11, R.drawable.previewbanner28, "", "type1", R.layout.item_call_show_2, R.layout.view_item_call_preview_inc_call2),
        )
    }

    /**
     * Cache for loadAppliedShowData. Null means either nothing has been loaded yet or nothing
     * valid is stored, so every call made while it is null reads the pref again. It is public and
     * mutable. Setting it to a model makes later loads return that model without touching prefs,
     * and setting it to null makes the next load re-read the stored JSON.
     */
    var cachedData: CallShowModel? = null

    /**
     * Returns the applied show, parsing it once from the pref and then caching it. Each field is
     * read by name with a fallback, so partial JSON still yields a model. For
     * {"id":5,"type":"type3"}, the result has id 5 and type type3, while head, background,
     * layouts, num and the flags take the defaults below.
     */
    fun loadAppliedShowData(): CallShowModel? {
        if (cachedData == null) {
            val appliedCallShowData = Prefs.getString2("applyedCallShowData", "")
            cachedData = if (appliedCallShowData.isNotEmpty()) {
                try {
                    // Parsed only to reject malformed data; the fields are read below
                    Gson().fromJson(appliedCallShowData, CallShowModel::class.java)
                    // When a key is absent, optInt, optString and optBoolean return the fallback
                    // given. The catch below handles only a JsonSyntaxException from the Gson
                    // parse.
                    val jsonObject = JSONObject(appliedCallShowData)
                    CallShowModel(
                        jsonObject.optInt("id", 0),
                        jsonObject.optInt("headSrc", R.drawable.head11),
                        jsonObject.optInt("bgSrc", R.drawable.previewbanner1),
                        jsonObject.optString("bgSrcPath", ""),
                        jsonObject.optString("type", "type1"),
                        jsonObject.optInt("layoutId", R.layout.item_call_show_1),
                        jsonObject.optInt("preLayoutId", R.layout.view_item_call_preview_inc_call1),
                        jsonObject.optString("num", "001-123456"),
                        jsonObject.optBoolean("applyed", true),
                        false,
                        jsonObject.optBoolean("isUnlock", false)
                    )
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON leaves the cache null, so the next call parses the same
                    // string again.
                    null
                }
            } else {
                // No show is stored, so this returns null, and the next call reads the pref again.
                null
            }
        }
        return cachedData
    }
}
