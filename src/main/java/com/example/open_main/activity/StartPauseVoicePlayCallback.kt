/*
 * SoundPlayer callback for one audio playback in ManMachineActivity. Once the player reports the
 * duration, a one-second countdown runs over it. Each tick shows the remaining time in the hint
 * text and makes the play controls visible. When playback ends, isTiGan decides the next step, and
 * errors are only logged.
 */
package com.example.open_main.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.common.util.DateUtils
import com.example.common.util.SoundPlayer
import com.example.common.util.TimeCountUtil
import com.example.main.R
import com.orhanobut.logger.Logger

class StartPauseVoicePlayCallback(
    private val activity: ManMachineActivity,
    private val mp3Url: String,
    private val isTiGan: Boolean
) : SoundPlayer.PlayCallBack {
    /**
     * Progress reports are ignored; the countdown started in getDuration drives the display
     * instead.
     */
    override fun getProGress(progress: Long) {
    }

    override fun getDuration(duration: Int) {
        // Counts down the full duration in 1000 ms steps; onFinish is empty because end handles
        // what follows playback.
        TimeCountUtil.startTimeCount(duration, 1000L, object : TimeCountUtil.TimeCountListener {
            override fun onCount(millisUntilFinished: Long) {
                val mHintTxt = activity.findViewById<TextView>(R.id.hint_text)
                // Remaining milliseconds are formatted as mm:ss, so 65000 ms shows as 01:05 in
                // time zones with whole-hour offsets.
                mHintTxt.text = "播放音频  " +
                    DateUtils.dateFormat(java.sql.Date(millisUntilFinished), "mm:ss") +
                    " "
                activity.runOnUiThread {
                    activity.findViewById<RelativeLayout>(R.id.play_btn_s).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.hint_text).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.type_img).visibility = View.VISIBLE
                }
            }

            override fun onFinish() {}
        })
    }

    override fun end() {
        Log.d("结束", "end: ")
        Logger.d("5. 音频播放完成")
        // True plays the dingdong cue through the activity; false goes straight to startWait.
        if (isTiGan)
            activity.playdingdong()
        else
            activity.startWait()
    }

    override fun error() {
        Logger.d("6. 音频播放失败")
    }
}
