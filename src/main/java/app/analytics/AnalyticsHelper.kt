package app.analytics

import android.os.Bundle
import android.util.Log

/**
 * Records each event with its bundle in the log under the tag "Analytics".
 */
object AnalyticsHelper {

    val instance: AnalyticsHelper
        get() = this

    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, bundle: Bundle? = null) {
        Log.i("Analytics", if (bundle == null) name else "$name $bundle")
    }
}
