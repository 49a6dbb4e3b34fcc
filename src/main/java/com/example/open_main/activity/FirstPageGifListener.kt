/*
 * Runs once the first-page intro animation ends. It posts work to the UI thread and, unless the
 * activity is finishing, hides the countdown image and starts the progress for the stored page
 * position.
 */
package com.example.open_main.activity

import android.view.View
import android.widget.ImageView
import com.example.main.R

/**
 * 第一页gif播放完成后的回调
 *
 * @param position 页面位置索引
 */
class FirstPageGifListener(
    val owner: TopicPageChangeListener,
    private val position: Int
) : ManMachineActivity.GifListener {

    override fun gifPlayComplete() {
        // 切换回主线程
        owner.activity.runOnUiThread(object : Runnable {
            override fun run() {
                // Skips view changes if the activity began finishing while the animation was
                // running.
                if (!owner.activity.isFinishing) {
                    // 隐藏时间计数器图片
                    owner.activity.findViewById<ImageView>(R.id.time_count_img).visibility = View.GONE
                    // 触发进度条
                    owner.activity.goProgress(position)
                }
            }
        })
    }
}
