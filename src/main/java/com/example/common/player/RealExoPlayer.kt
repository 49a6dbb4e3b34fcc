/*
 * Static facade over ExoPlayer for Java callers. startPlayAudio passes null as the second argument
 * and forwards every callback.
 */
package com.example.common.player

import com.example.common.util.SoundPlayer

/**
 * SoundPlayer's name for the shared audio player, ExoPlayer.
 */
object RealExoPlayer {
    @JvmStatic
    fun startPlayAudio(url: String, vararg callback: SoundPlayer.PlayCallBack) = ExoPlayer.startPlayer(url, null, *callback)

    @JvmStatic
    fun pausePlayer() = ExoPlayer.pausePlayer()

    @JvmStatic
    fun release() = ExoPlayer.releasePlayer()
}
