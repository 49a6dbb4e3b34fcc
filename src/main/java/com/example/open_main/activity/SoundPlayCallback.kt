/*
 * Receives audio player callbacks for the activity. When the duration is reported it starts a
 * countdown ticking every 1000 ms with DurationTickListener; when playback ends it advances the
 * topic pager by one page. Progress and error reports are ignored.
 */
package com.example.open_main.activity

import androidx.viewpager2.widget.ViewPager2
import com.example.common.util.SoundPlayer
import com.example.common.util.TimeCountUtil
import com.example.main.R
import com.orhanobut.logger.Logger

/**
 * 音频播放回调函数
 */
class SoundPlayCallback(
    val activity: ManMachineActivity
) : SoundPlayer.PlayCallBack {

    override fun getProGress(progress: Long) {
        //播放进度
    }

    override fun getDuration(duration: Int) {
        //按播放文件的总时长开始倒计时
        TimeCountUtil.startTimeCount(
            duration, 1000,
            DurationTickListener(this)
        )
    }

    override fun end() {
        // 音频播放完成，切换到下一题
        Logger.d("7. 叮咚音频播放完成")
        // The index is read from the pager itself, so each completed sound moves exactly one page
        // past the current one.
        activity.findViewById<ViewPager2>(R.id.topic_page)
            .setCurrentItem(
                activity.findViewById<ViewPager2>(R.id.topic_page)
                    .currentItem + 1
            )
    }

    override fun error() {
    }
}
