/*
 * Instance variant of ExoPlayer.startPlayer that takes one required callback. Before each start it
 * removes the observer saved in the companion by the previous call, so at most one state observer
 * added through this class stays attached at a time. A new observer is added only when
 * lifecycleOwner is given; without one, only duration and progress are reported. Unlike ExoPlayer,
 * the observer is not removed after a stage, so every later ERROR or IDEA stage keeps reaching the
 * callback until the next call replaces it or the owner is destroyed.
 */
package com.example.common.player

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.example.common.util.SoundPlayer
import com.lzx.starrysky.OnPlayProgressListener
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage

class ExoPlayerCopy {

    companion object {
        // SoundPlayer makes a new ExoPlayerCopy per call, so the observer is kept per class.
        private var stateObserver: Observer<PlaybackStage>? = null
    }

    fun startPlay(
        url: String,
        callback: SoundPlayer.PlayCallBack,
        lifecycleOwner: LifecycleOwner? = null
    ) {
        //进度,时长回调
        var isDone = false
        StarrySky.with()
            ?.setOnPlayProgressListener(object : OnPlayProgressListener {
                override fun onPlayProgress(currPos: Long, duration: Long) {
                    if (!isDone) {
                        callback.getDuration(duration.toInt())
                        isDone = true
                    }
                    callback.getProGress(currPos)
                }
            })
        //音频播放,播放,结束,错误回调
        stateObserver?.let { StarrySky.with()?.playbackState()?.removeObserver(it) }
        stateObserver = null
        if (lifecycleOwner != null) {
            // The value held now is replayed to the new observer on registration and is skipped by
            // identity, so the previous playback's stage does not fire this callback.
            val staleStage = StarrySky.with()?.playbackState()?.value
            val observer = Observer { playbackStage: PlaybackStage ->
                    if (playbackStage === staleStage) return@Observer
                    when (playbackStage.stage) {
                        "ERROR" -> callback.error()
                        "IDEA" -> if (!playbackStage.isStop) callback.end()
                        else -> {

                        }
                    }
                }
            stateObserver = observer
            // Registration comes before playMusicByUrl so the first state change of this url is
            // not missed.
            StarrySky.with()?.playbackState()?.observe(lifecycleOwner, observer)
        }


        StarrySky.with()?.playMusicByUrl(url)
        //设置循环模式（顺序播放、单曲循环、随机播放）
        StarrySky.with()?.setRepeatMode(100, false)
    }
}
