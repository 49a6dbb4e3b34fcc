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

    /** The play/pause button, as the screens press it. */
    val playAndPauseView = PlayAndPause()

    inner class PlayAndPause {
        fun performClick() = startButton.performClick()

        fun playOrPause() {
            performClick()
        }
    }

    fun setJzVideoListener(listener: JzVideoListener?) {
        this.listener = listener
    }

    /** The player shows no "next" button of its own, so there is nothing to enable or disable. */
    fun changeNextBottonUi(enabled: Boolean) {}

    /** The caller sets the speed on the media; the player shows no speed of its own. */
    fun speedChange(speed: Float) {}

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
