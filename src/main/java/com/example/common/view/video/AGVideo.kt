/*
 * Extends the library's standard player with its own layout and extra buttons. init wires those
 * buttons to an optional listener, and progress and back presses are forwarded to the same
 * listener. Screens set the listener, then update the player through the methods below.
 */
package com.example.common.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.example.common.R

/** The lesson player: reports its buttons (next, episodes, speed, cast, back) and progress to a [JzVideoListener]. */
class AGVideo : JzvdStd {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Callbacks to the screen that hosts the player. While no listener is set, the extra buttons
     * do nothing.
     */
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

    /**
     * Lets a screen press the library's start button from code.
     */
    inner class PlayAndPause {
        fun performClick() = startButton.performClick()

        fun playOrPause() {
            performClick()
        }
    }

    fun setJzVideoListener(listener: JzVideoListener?) {
        this.listener = listener
    }

    /**
     * The library builds the player from this layout, so it must contain the ag_next,
     * ag_select_parts, ag_speed and ag_throwing_screen views that init and the methods below look
     * up.
     */
    override fun getLayoutId() = R.layout.ag_video

    /**
     * Runs after super.init, which builds the views from getLayoutId, so the lookups below can
     * find the custom buttons.
     */
    override fun init(context: Context) {
        super.init(context)
        findViewById<View>(R.id.ag_next).setOnClickListener { listener?.nextClick() }
        findViewById<View>(R.id.ag_select_parts).setOnClickListener { listener?.selectPartsClick() }
        findViewById<View>(R.id.ag_speed).setOnClickListener { listener?.speedClick() }
        findViewById<View>(R.id.ag_throwing_screen).setOnClickListener { listener?.throwingScreenClick() }
    }

    /** The "next" button is enabled while there is a next episode. */
    fun changeNextBottonUi(enabled: Boolean) {
        findViewById<View>(R.id.ag_next).isEnabled = enabled
    }

    /** The speed button shows the speed playing. */
    fun speedChange(speed: Float) {
        // Normal speed shows the fixed label. Any other speed shows its value, e.g. 1.5 gives
        // "1.5X".
        findViewById<TextView>(R.id.ag_speed).text = if (speed == 1f) "倍速" else "${speed}X"
    }

    fun hideProgress() {
        bottomProgressBar?.visibility = View.GONE
    }

    /**
     * Keeps the library's own progress handling, then passes the same three values to the
     * listener.
     */
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        listener?.onProgress(progress, position, duration)
    }

    override fun clickBack() {
        // With a listener set, back is left entirely to the screen. Only without one does the
        // library's default back run.
        listener?.backClick() ?: super.clickBack()
    }
}
