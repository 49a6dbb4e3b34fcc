/*
 * Builds a fixed list of speeds as tappable rows. A tap passes its speed to the listener and
 * closes the panel.
 */
package com.example.common.view.video.popup

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** Side panel of playback speeds; the one tapped goes to the [SpeedChangeListener]. */
class VideoSpeedPopup(context: Context) : PopupWindow(context) {
    interface SpeedChangeListener {
        fun speedChange(speed: Float)
    }

    private var listener: SpeedChangeListener? = null

    init {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The labels come from the floats themselves, so 1.0 shows as "1.0X". Only these five
        // speeds are offered.
        for (speed in floatArrayOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)) {
            list.addView(TextView(context).apply {
                text = "${speed}X"
                setPadding(48, 24, 48, 24)
                setOnClickListener {
                    // With no listener set, the tap only closes the panel.
                    listener?.speedChange(speed)
                    dismiss()
                }
            })
        }
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
    }

    fun setSpeedChangeListener(listener: SpeedChangeListener) {
        this.listener = listener
    }
}
