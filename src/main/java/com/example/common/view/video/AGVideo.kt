package com.example.common.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.JzvdStd

/** The lesson player: reports its buttons and progress to a [JzVideoListener]. */
class AGVideo : JzvdStd {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface JzVideoListener {
        fun nextClick()
        fun backClick()
        fun throwingScreenClick()
        fun selectPartsClick()
        fun speedClick()
        fun onProgress(progress: Int, position: Long, duration: Long)
    }

    private var listener: JzVideoListener? = null
    private var nextEnabled = true
    var speed = 1f
        private set

    /** The play/pause button, as the screens press it. */
    val playAndPauseView = PlayAndPause()

    inner class PlayAndPause {
        fun performClick() = startButton.performClick()

        fun playOrPause() {
            startButton.performClick()
        }
    }

    fun setJzVideoListener(listener: JzVideoListener?) {
        this.listener = listener
    }

    fun changeNextBottonUi(enabled: Boolean) {
        nextEnabled = enabled
    }

    fun speedChange(speed: Float) {
        this.speed = speed
    }

    fun hideProgress() {
        bottomProgressBar?.visibility = View.GONE
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        listener?.onProgress(progress, position, duration)
    }

    override fun clickBack() {
        listener?.backClick() ?: super.clickBack()
    }
}
