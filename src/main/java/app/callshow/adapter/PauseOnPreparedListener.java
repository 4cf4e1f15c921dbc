/*
 * Prepared listener that pauses its VideoView as soon as the media is ready, so the video is
 * loaded but does not play.
 */
package app.callshow.adapter;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class PauseOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoView videoView;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        videoView.pause();
    }

    public PauseOnPreparedListener(VideoView videoView2) {
        this.videoView = videoView2;
    }
}
