package com.example.common.audioplayer

/**
 * Prepared and progress callbacks carry durations and positions in milliseconds from the player.
 */
interface IPlayCallback {
    /**
     * 加载完成回调 - 加载完成后如果开始播放,即将播放
     * @param duration
     */
    fun onPlayPrepared(duration: Int)

    /**
     * 播放进度回调
     * @param duration
     * @param progress
     */
    fun onPlayProgress(duration: Int, progress: Int)

    /**
     * 播放完成回调
     */
    fun onPlayComplete()

    /**
     * 播放错误回调
     * @param msg
     */
    fun onPlayError(msg: String)
}
