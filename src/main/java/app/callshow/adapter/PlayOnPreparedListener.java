/*
 * Handles a row video once it is prepared. For an animated config it starts the VideoView and sets
 * the MediaPlayer to loop, so the background repeats without end. Otherwise it replaces itself on
 * the VideoView with a PauseOnPreparedListener, which handles later prepares.
 */
package app.callshow.adapter;

import android.media.MediaPlayer;
import android.widget.VideoView;

import app.raltara.overlay.config.RaltaRaConfig;

public final class PlayOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public final CallShowAdapter adapter;
    public final RaltaRaConfig item;
    public final int position;
    public final VideoView videoView;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        if (item.hasAnimation) {
            videoView.start();
            // Looping is set on the same player that was just started, so it restarts from the
            // beginning each time it reaches the end.
            mediaPlayer.setLooping(true);
        } else {
            videoView.setOnPreparedListener(new PauseOnPreparedListener(videoView));
        }
    }

    public PlayOnPreparedListener(RaltaRaConfig raltaRaConfig, CallShowAdapter callShowAdapter, int position, VideoView videoView2) {
        this.item = raltaRaConfig;
        this.adapter = callShowAdapter;
        this.position = position;
        this.videoView = videoView2;
    }
}
