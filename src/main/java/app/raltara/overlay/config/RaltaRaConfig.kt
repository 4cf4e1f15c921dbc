package app.raltara.overlay.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One call theme: listed in the grid, handed to the preview and stored as the applied show. The
 * serialized names are the keys that CallShowStore.loadAppliedShowData reads.
 */
open class RaltaRaConfig(
    @JvmField val id: Int,
    @JvmField @SerializedName("headSrc") val avatarRes: Int,
    /** The show's picture. */
    @JvmField @SerializedName("bgSrc") val imageRes: Int,
    /** The show's video; empty for none. */
    @JvmField val bgSrcPath: String,
    @JvmField val type: String,
    /** The grid row's layout. */
    @JvmField val layoutId: Int,
    /** The call layout the preview and the call screen inflate. */
    @JvmField @SerializedName("preLayoutId") val previewLayoutId: Int,
    @JvmField @SerializedName("num") val phoneNumber: String = "001-123456",
    @JvmField @SerializedName("applyed") var applied: Boolean = false,
    /** The grid's animated row; a reload sets it false. */
    @JvmField var hasAnimation: Boolean = false,
    @JvmField @SerializedName("isUnlock") var unlocked: Boolean = false
) : Serializable
