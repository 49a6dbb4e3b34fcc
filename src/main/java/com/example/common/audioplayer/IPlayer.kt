package com.example.common.audioplayer

/**
 * Implementations may replace the underlying player on each play call.
 */
interface IPlayer {
    /**
     * 播放 - 可以传入播放地址
     * @param url String
     */
    fun play(url: String, callback: IPlayCallback)

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 重新开始 - 播放暂停后可以重新开始播放
     */
    fun reStart()

    /**
     * 拖动播放位置
     */
    fun seekTo(position: Int)

    /**
     * 销毁播放器 - 如果播放过程中程序关闭了，需要销毁播放器
     */
    fun release()
}
