/*
 * Looks up a theme row's child views once, when the row is inflated. Each field is nullable, so a
 * row layout that lacks one of these views leaves that field null, and binding code must check it
 * before use.
 */
package app.callshow.holder

import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import com.raltara.color.free.R

/**
 * A theme row of item_call_show_1..3: its picture, video, animation, applied mark and lock.
 */
class VideoHolder(view: View) : BaseViewHolder(view) {
    @JvmField val cornerIcon: AppCompatImageView? = view.findViewById(R.id.cornerIcon)
    @JvmField val videoView: VideoView? = view.findViewById(R.id.videoView)
    @JvmField val lottieView: LottieAnimationView? = view.findViewById(R.id.lottieView)
    @JvmField val iconView: ImageView? = view.findViewById(R.id.iconView)
    @JvmField val previewView: ImageView? = view.findViewById(R.id.previewView)
}
