/*
 * Timer listener for a recording on ManMachineActivity. On each tick it hides the type icon and
 * sets the hint text. When the countdown ends it resets and hides the circular progress view on
 * the UI thread. It then asks the activity to stop recording and move to the next page.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.common.util.TimeCountUtil
import com.example.common.view.CircularProgressView2
import com.example.main.R

class RecordTimeCountListener(private val activity: ManMachineActivity) : TimeCountUtil.TimeCountListener {

    override fun onCount(millisUntilFinished: Long) {
        activity.findViewById<ImageView>(R.id.type_img).visibility = View.INVISIBLE
        activity.findViewById<TextView>(R.id.hint_text).text = "点击结束录音"
    }

    /**
     * The view reset is posted with runOnUiThread, but stoprecordAndtoNextPage is called directly
     * on the calling thread, so it may run before the posted reset.
     */
    override fun onFinish() {
        activity.runOnUiThread {
            activity.findViewById<CircularProgressView2>(R.id.record_img).setProgress(0, 0)
            activity.findViewById<CircularProgressView2>(R.id.record_img).visibility = View.GONE
        }

        activity.stoprecordAndtoNextPage()
    }


}
