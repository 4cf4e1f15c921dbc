package app.raltara.overlay.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One call theme: listed in the grid, handed to the preview and stored as the applied show. The
 * serialized names are the keys that CallShowStore.loadAppliedShowData reads.
 */
open class RaltaRaConfig(
    @JvmField @SerializedName("id") val selected: Int,
    @JvmField @SerializedName("headSrc") val avatarRes: Int,
    @JvmField @SerializedName("bgSrc") val iconRes: Int,
    @JvmField val bgSrcPath: String,
    @JvmField val type: String,
    @JvmField val layoutId: Int,
    /** The call layout the preview and the call screen inflate. */
    @JvmField @SerializedName("preLayoutId") val layoutRes: Int,
    @JvmField @SerializedName("num") val phoneNumber: String = "001-123456",
    /** The applied show. */
    @JvmField @SerializedName("applyed") var enabled: Boolean = false,
    /** The grid's animated row; a reload sets it false. */
    @JvmField var hasAnimation: Boolean = false,
    /** Unlocked. */
    @JvmField @SerializedName("isUnlock") var vibrate: Boolean = false
) : Serializable {

    val imageRes: Int
        get() = iconRes

    val videoUri: String
        get() = bgSrcPath
}
