/*
 * Drives the preparation countdown before recording. Each tick sets the type image to the ready
 * icon, makes the hint text visible, writes the remaining time and posts WaitCountRunnable to show
 * the play area and image. On finish it posts WaitFinishRunnable to hide the image, then starts
 * recording.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.common.util.DateUtils
import com.example.common.util.TimeCountUtil
import com.example.main.R
import com.orhanobut.logger.Logger

class WaitCountListener(val activity: ManMachineActivity) : TimeCountUtil.TimeCountListener {
    override fun onCount(millisUntilFinished: Long) {
        // 准备时间倒计时
        activity.findViewById<ImageView>(R.id.type_img).setImageResource(R.mipmap.record_ready)
        if (activity.findViewById<TextView>(R.id.hint_text)
                .visibility != View.VISIBLE
        ) {
            activity.findViewById<TextView>(R.id.hint_text).visibility =
                View.VISIBLE
        }
        // Remaining milliseconds are formatted as mm:ss by DateUtils, the same way
        // DurationTickListener shows wait time.
        activity.findViewById<TextView>(R.id.hint_text).text = "准备时间  ${
            DateUtils.dateFormat(
                java.sql.Date(millisUntilFinished),
                "mm:ss"
            )
        } "
        activity.runOnUiThread(WaitCountRunnable(this))
    }

    override fun onFinish() {
        // 准备完成后开始录音
        activity.runOnUiThread(WaitFinishRunnable(this))
        Logger.d("10. 等待完成开始录音")
        // startrecord is called directly, not through runOnUiThread, so it runs on whichever
        // thread calls onFinish.
        activity.startrecord()
    }
}
