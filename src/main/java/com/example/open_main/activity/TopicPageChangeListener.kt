/*
 * Reacts to the exam pager's page selection. Outside preview mode, the first selection clears the
 * activity's firstEnter flag, shows the countdown image and plays the one-time gif whose
 * completion runs FirstPageGifListener. Every later selection hides that image and calls
 * goProgress at once. In preview mode nothing happens.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.example.main.R

/**
 * 考试题目页面切换监听器
 * 处理页面选中时的逻辑，包括首次进入时播放gif、显示/隐藏时间计数器图片、触发进度条等
 */
class TopicPageChangeListener(
    val activity: ManMachineActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // 滚动过程中不处理
    }

    override fun onPageSelected(position: Int) {
        // 预览模式下不进行任何操作
        if (!activity.preview) {
            if (activity.firstEnter) {
                // The flag is cleared before the gif starts, so a page selected while the gif
                // still plays takes the else branch.
                activity.firstEnter = false
                // 首次进入时显示并播放一次性gif动画
                val time_count_img = activity.findViewById<ImageView>(R.id.time_count_img)
                time_count_img.visibility = View.VISIBLE
                // If the activity is already finishing, the gif is not loaded, leaving the image
                // visible and never calling goProgress for this page.
                if (!activity.isFinishing) {
                    val time_count_img = activity.findViewById<ImageView>(R.id.time_count_img)
                    activity.loadOneTimeGif(
                        activity,
                        time_count_img,
                        FirstPageGifListener(this, position)
                    )
                }
            } else {
                // 非首次进入，直接触发进度条
                val time_count_img = activity.findViewById<ImageView>(R.id.time_count_img)
                time_count_img.visibility = View.GONE
                activity.goProgress(position)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // 滚动状态改变不处理
    }
}
