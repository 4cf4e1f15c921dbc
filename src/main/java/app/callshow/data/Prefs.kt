/*
 * Wraps one private SharedPreferences file, opened lazily through App.instance on first use, with
 * typed getters that return the caller's default for a missing key and setters that save
 * asynchronously with apply().
 */
package app.callshow.data

import android.content.Context
import android.content.SharedPreferences
import com.raltara.color.free.App

object Prefs {
    val sharedPreferences: SharedPreferences by lazy {
        App.instance.getSharedPreferences("DataOffer", Context.MODE_PRIVATE)
    }

    fun getInt2(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    fun putInt2(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getString2(key: String, defValue: String): String {
        // The elvis operator keeps the result non-null even if the platform call returns null.
        return sharedPreferences.getString(key, defValue) ?: defValue
    }

    fun putString2(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getLong2(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }
}
