/*
 * Wraps the StarrySky player in a singleton with static start, pause and release calls.
 * startPlayer first sets a progress listener that reports the duration once and then every
 * position, then registers a one-shot observer on the playback state LiveData, bound to
 * lifecycleOwner when one is given and observed forever otherwise, and only then starts the url
 * and sets the repeat mode. Only callback[0] is ever called; any further callbacks are ignored,
 * and with none only playback happens.
 */
package com.example.common.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.example.common.util.SoundPlayer
import com.lzx.starrysky.OnPlayProgressListener
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage

/**
 * @Description:ExoPlayer播放器
 */

object ExoPlayer {

    /**
     * 开始播放音频
     */
    @JvmStatic
    fun startPlayer(
        url: String,
        lifecycleOwner: LifecycleOwner? = null,
        vararg callback: SoundPlayer.PlayCallBack
    ) {
        //进度,时长回调
        var isDone = false
        StarrySky.with()
            ?.setOnPlayProgressListener(object : OnPlayProgressListener {
                override fun onPlayProgress(currPos: Long, duration: Long) {
                    if (callback.isNotEmpty()) {
                        // isDone is captured per startPlayer call, so each call reports the
                        // duration once, on its first progress tick; toInt() wraps durations
                        // beyond Int.MAX_VALUE milliseconds.
                        if (!isDone) {
                            callback[0].getDuration(duration.toInt())
                            isDone = true
                        }
                        callback[0].getProGress(currPos)
                    }
                }
            })
        //音频播放,播放,结束,错误回调
        if (lifecycleOwner != null) {
            // With an owner, playback state is observed for that owner's lifecycle.
            val state = StarrySky.with()?.playbackState()
            // LiveData sends its current value to a newly active observer, so this value arrives
            // first and is skipped by the identity check below.
            val before = state?.value
            state?.observe(lifecycleOwner, object : Observer<PlaybackStage> {
                override fun onChanged(playbackStage: PlaybackStage) {
                    if (playbackStage === before || playbackStage.stage == "PLAYING" || playbackStage.stage == "PAUSE") return
                    // The observer is removed on the first stage that is not skipped, including
                    // stages that reach the empty else branch, so one call reports at most one
                    // error or end.
                    state.removeObserver(this)
                    when (playbackStage.stage) {
                        "ERROR" -> if (callback.isNotEmpty()) callback[0].error()
                        "IDEA" -> if (!playbackStage.isStop && callback.isNotEmpty()) callback[0].end()
                        else -> {

                        }
                    }
                }
            })
        } else {
            // Without an owner, this playback's end or error is reported once (not the state the
            // previous playback left).
            val state = StarrySky.with()?.playbackState()
            val before = state?.value
            state?.observeForever(object : Observer<PlaybackStage> {
                override fun onChanged(playbackStage: PlaybackStage) {
                    if (playbackStage === before || playbackStage.stage == "PLAYING" || playbackStage.stage == "PAUSE") return
                    // As above, removal happens before the when, so an unmatched stage also ends
                    // observation without any callback.
                    state.removeObserver(this)
                    when (playbackStage.stage) {
                        "ERROR" -> if (callback.isNotEmpty()) callback[0].error()
                        "IDEA" -> if (!playbackStage.isStop && callback.isNotEmpty()) callback[0].end()
                    }
                }
            })
        }

        // Playback starts only after the observers are in place, so the first state change of this
        // url is seen.
        StarrySky.with()?.playMusicByUrl(url)
        //设置循环模式（顺序播放、单曲循环、随机播放）
        StarrySky.with()?.setRepeatMode(100, false)
    }

    /**
     * 暂停播放器
     */
    @JvmStatic
    fun pausePlayer() {
        StarrySky.with()?.pauseMusic()
    }

    /**
     * 释放播放器
     */
    @JvmStatic
    fun releasePlayer() {
        // Stops only while playing; a paused track is left as it is.
        if (StarrySky.with()?.isPlaying() == true) {
            StarrySky.with()?.stopMusic()
        }
    }

}
