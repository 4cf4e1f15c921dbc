/*
 * Binds one row of the call-show list. It reads the RaltaRaConfig at the stored position from the
 * adapter's shows list and uses that config's fields to set the row's corner icon, background
 * video, Lottie animation, applied marker and preview overlay. Video playback waits until the
 * VideoView is prepared and is then handled by a PlayOnPreparedListener. Row clicks go through an
 * ItemClickListener to the adapter's onShowClick callback. The position is fixed when the runnable
 * is built, so shows.get uses that value even if the holder has since moved.
 */
package app.callshow.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.raltara.overlay.config.RaltaRaConfig;
import app.callshow.holder.BaseViewHolder;
import app.callshow.holder.VideoHolder;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binds the RaltaRaConfig at position to the holder. The holder is always cast to VideoHolder,
 * so any other holder type throws ClassCastException.
 */
public final class BindRunnable implements Runnable {
    public final CallShowAdapter adapter;
    public final BaseViewHolder holder;
    public final int position;

    @Override
    public final void run() {
        CallShowAdapter callShowAdapter = adapter;
        int itemPosition = position;
        RecyclerView.ViewHolder viewHolder = holder;
        // The config is looked up when run() executes, not at construction, so it reflects the
        // list contents at that moment.
        final RaltaRaConfig raltaRaConfig = callShowAdapter.shows.get(itemPosition);
        int imageRes = raltaRaConfig.imageRes;
        // -1 means no picture, and cornerIcon keeps whatever image it already had.
        if (imageRes != -1) {
            AppCompatImageView appCompatImageView = ((VideoHolder) viewHolder).cornerIcon;
            if (appCompatImageView != null) {
                appCompatImageView.setImageResource(imageRes);
            }
        }
        String bgSrcPath = raltaRaConfig.bgSrcPath;
        // An empty bgSrcPath means there is no video source, so the else branch hides the video
        // and shows the corner icon whatever hasAnimation is; a null bgSrcPath would throw here.
        boolean hasSource = bgSrcPath.length() > 0;
        if (hasSource) {
            VideoHolder videoHolder = (VideoHolder) viewHolder;
            VideoView videoView = videoHolder.videoView;
            if (videoView != null) {
                // Only animated configs load the video; playback is left to the prepared listener
                // rather than started here.
                if (raltaRaConfig.hasAnimation) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(Uri.parse(raltaRaConfig.bgSrcPath));
                    videoView.setOnPreparedListener(new PlayOnPreparedListener(raltaRaConfig, callShowAdapter, itemPosition, videoView));
                } else {
                    videoView.setVisibility(View.GONE);
                }
            }
            ImageView imageView = videoHolder.cornerIcon;
            if (imageView != null) {
                // The corner icon and the video are never visible together.
                imageView.setVisibility(raltaRaConfig.hasAnimation ? View.GONE : View.VISIBLE);
            }
        } else {
            VideoView videoView2 = ((VideoHolder) viewHolder).videoView;
            if (videoView2 != null) {
                videoView2.setVisibility(View.GONE);
            }
            ImageView imageView2 = ((VideoHolder) viewHolder).cornerIcon;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
            }
        }
        // The Lottie state depends only on hasAnimation, whether or not a video source exists, so
        // a config with an empty path can still play its animation.
        if (raltaRaConfig.hasAnimation) {
            LottieAnimationView lottieAnimationView = ((VideoHolder) viewHolder).lottieView;
            if (lottieAnimationView != null) {
                lottieAnimationView.playAnimation();
            }
        } else {
            LottieAnimationView lottieAnimationView2 = ((VideoHolder) viewHolder).lottieView;
            if (lottieAnimationView2 != null) {
                lottieAnimationView2.pauseAnimation();
            }
        }
        // iconView is visible only when unlocked and applied are both true.
        if (raltaRaConfig.unlocked) {
            ImageView imageView3 = ((VideoHolder) viewHolder).iconView;
            if (imageView3 != null) {
                imageView3.setVisibility(raltaRaConfig.applied ? View.VISIBLE : View.GONE);
            }
        } else {
            ImageView imageView4 = ((VideoHolder) viewHolder).iconView;
            if (imageView4 != null) {
                imageView4.setVisibility(View.GONE);
            }
        }
        ImageView imageView5 = ((VideoHolder) viewHolder).previewView;
        if (imageView5 != null) {
            // previewView is visible exactly when unlocked is false.
            imageView5.setVisibility(raltaRaConfig.unlocked ? View.GONE : View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled item view always reports the config
        // it currently shows.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(callShowAdapter, raltaRaConfig));
    }

    /**
     * The parameter order (adapter, position, holder) differs from the field order.
     */
    public BindRunnable(CallShowAdapter callShowAdapter, int position, BaseViewHolder baseViewHolder) {
        this.adapter = callShowAdapter;
        this.position = position;
        this.holder = baseViewHolder;
    }
}
