package app.callshow.adapter;

import android.media.MediaPlayer;
import android.widget.VideoView;

import app.raltara.overlay.config.RaltaRaConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * On preparation, animated items start playing and loop. Other items get a pause listener for
 * later preparations.
 */
public final class PlayOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public final CallShowAdapter adapter;
    public final RaltaRaConfig item;
    public final int position;
    public final VideoView videoView;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        RaltaRaConfig raltaRaConfig = item;
        CallShowAdapter callShowAdapter = adapter;
        VideoView videoView2 = videoView;
        Intrinsics.checkNotNullParameter(raltaRaConfig, "$this_with");
        Intrinsics.checkNotNullParameter(callShowAdapter, "this$0");
        Intrinsics.checkNotNullParameter(videoView2, "$this_apply");
        if (raltaRaConfig.hasAnimation) {
            videoView2.start();
            // Looping is set on the player handed to the callback, so playback restarts at the
            // end.
            mediaPlayer.setLooping(true);
        } else {
            // Replaces this listener, so the next preparation of this view pauses instead of
            // playing.
            videoView2.setOnPreparedListener(new PauseOnPreparedListener(videoView2));
        }
    }

    public PlayOnPreparedListener(RaltaRaConfig raltaRaConfig, CallShowAdapter callShowAdapter, int position, VideoView videoView2) {
        this.item = raltaRaConfig;
        this.adapter = callShowAdapter;
        this.position = position;
        this.videoView = videoView2;
    }
}
