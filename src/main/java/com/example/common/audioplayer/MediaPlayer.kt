/*
 * Implements IPlayer on top of the platform MediaPlayer: play discards the current instance,
 * builds a fresh one and prepares it asynchronously, and once it is prepared starts playback and a
 * background thread that reports progress. The isPlaying flag, set by the control methods and the
 * listeners, gates that thread's reports, and stop or release interrupt it.
 */
package com.example.common.audioplayer

import android.media.AudioManager
import android.os.Handler
import android.os.Looper

class MediaPlayer : IPlayer {
    private var player: android.media.MediaPlayer

    internal var isPlaying = false

    private var progressThread: Thread? = null

    init {
        player = android.media.MediaPlayer()
    }

    override fun play(url: String, callback: IPlayCallback) {
        // Detaches and frees the previous player and interrupts its poller, so the old listeners
        // never reach the new callback.
        release()
        player = android.media.MediaPlayer()
        player.setDataSource(url)
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.setOnPreparedListener {
            val duration = player.duration
            callback.onPlayPrepared(duration)
            player.start()
            isPlaying = true
            // The poller holds this specific player; release and stop end it.
            updateProgress(duration, callback, player)
        }

        player.setOnCompletionListener {
            isPlaying = false
            callback.onPlayComplete()
        }

        player.setOnErrorListener { _, what, extra ->
            isPlaying = false
            callback.onPlayError(" 播放失败 what = $what extra = $extra")
            // Returning false makes the platform also call the completion listener, so
            // onPlayComplete follows onPlayError.
            false
        }

        player.prepareAsync()
    }

    override fun pause() {
        isPlaying = false
        player.pause()
    }

    override fun stop() {
        isPlaying = false
        player.stop()
        progressThread?.interrupt()
    }

    override fun reStart() {
        isPlaying = true
        player.start()
    }

    override fun seekTo(position: Int) {
        player.seekTo(position)
    }

    override fun release() {
        isPlaying = false
        player.setOnPreparedListener(null)
        player.setOnCompletionListener(null)
        player.setOnErrorListener(null)
        player.reset()
        player.release()
        progressThread?.interrupt()
    }

    // 轮询播放进度，release 或 stop 打断线程时结束
    private fun updateProgress(
        duration: Int,
        callback: IPlayCallback,
        player: android.media.MediaPlayer
    ) {
        progressThread = Thread {
            try {
                while (true) {
                    if (isPlaying) {
                        val position = player.currentPosition
                        // A position of 0 is skipped, so nothing is reported before playback has
                        // advanced.
                        if (position != 0) {
                            Handler(Looper.getMainLooper())
                                .post { callback.onPlayProgress(duration, position) }
                        }
                    }
                    // Roughly 66 polls per second; an interrupt during the sleep throws
                    // InterruptedException, which is caught below and ends the thread.
                    Thread.sleep(15)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.apply { start() }
    }

}
