/*
 * Tick handler for the countdown that SoundPlayCallback starts from the reported audio duration.
 * Each tick shows the play button area and the type image and writes the remaining wait time into
 * the hint text; finishing does nothing.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.common.util.DateUtils
import com.example.common.util.TimeCountUtil
import com.example.main.R

class DurationTickListener(val owner: SoundPlayCallback) : TimeCountUtil.TimeCountListener {
    override fun onFinish() {
    }

    override fun onCount(millisUntilFinished: Long) {
        // 倒计时显示等待时间
        owner.activity.findViewById<RelativeLayout>(R.id.play_btn_s).visibility = View.VISIBLE
        // The remaining milliseconds are wrapped in a Date and formatted with the pattern mm:ss by
        // DateUtils.
        owner.activity.findViewById<TextView>(R.id.hint_text).text = "等待音  ${
            DateUtils.dateFormat(
                java.sql.Date(millisUntilFinished),
                "mm:ss"
            )
        } "
        // Only this visibility change is posted to the UI thread; the two view updates above run
        // on whichever thread calls onCount.
        owner.activity.runOnUiThread {
            owner.activity.findViewById<ImageView>(R.id.type_img).visibility = View.VISIBLE
        }
    }
}
