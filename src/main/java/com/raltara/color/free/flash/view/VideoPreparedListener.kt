package com.raltara.color.free.flash.view

import android.media.MediaPlayer

/**
 * Starts a call screen's video once it is prepared, and loops it.
 */
object VideoPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.isLooping = true
        mp.start()
    }
}
