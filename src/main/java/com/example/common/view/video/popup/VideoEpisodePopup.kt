/*
 * Builds a scrollable list of episode names once, when constructed. A tap marks its row, reports
 * it and closes the panel, and setPlayNum lets the screen mark the current episode itself.
 */
package com.example.common.view.video.popup

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.example.common.view.video.AGEpsodeEntity

/** Side panel of a lesson's episodes; the playing one is marked, the one tapped is reported. */
class VideoEpisodePopup(context: Context, private val episodes: List<AGEpsodeEntity>) : PopupWindow(context) {
    interface EpisodeClickListener {
        fun onEpisodeClickListener(entity: AGEpsodeEntity?, position: Int)
    }

    private var listener: EpisodeClickListener? = null
    /**
     * Holds one TextView per episode in list order, so a child's index equals that episode's
     * position.
     */
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        episodes.forEachIndexed { position, entity ->
            list.addView(TextView(context).apply {
                text = entity.videoName
                setPadding(48, 24, 48, 24)
                setOnClickListener {
                    // Rows count from 0 but setPlayNum counts from 1, hence the +1. Tapping the
                    // third row passes 3, and child 2 is coloured.
                    setPlayNum(position + 1)
                    listener?.onEpisodeClickListener(entity, position)
                    dismiss()
                }
            })
        }
        contentView = ScrollView(context).apply { addView(list) }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
    }

    fun setEpisondeClickListener(listener: EpisodeClickListener) {
        this.listener = listener
    }

    /** Marks episode [num] (from 1) as the one playing. */
    fun setPlayNum(num: Int) {
        // Every row is recoloured: the match gets the highlight colour and the rest dark grey. A
        // number outside 1..count leaves every row grey.
        for (i in 0 until list.childCount) {
            (list.getChildAt(i) as TextView).setTextColor(if (i == num - 1) Color.parseColor("#2F9BFF") else Color.DKGRAY)
        }
    }
}
