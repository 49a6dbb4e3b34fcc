/*
 * Third link of the animation chain; when one_frame ends it plays start_frame on the image view
 * held two owners up, passing a GifCompleteAnimListener for the final callback.
 */
package com.example.open_main.activity

import android.view.animation.Animation
import com.example.main.R

/**
 * one_frame动画完成监听器
 */
class StartFrameAnimListener(
    val owner: OneFrameAnimListener
) : Animation.AnimationListener {

    override fun onAnimationRepeat(p0: Animation?) {
    }

    override fun onAnimationEnd(p0: Animation?) {
        // 播放start_frame动画
        owner.owner.activity.playAnim(
            owner.owner.imageView,
            R.mipmap.start_frame,
            GifCompleteAnimListener(this)
        )
    }

    override fun onAnimationStart(p0: Animation?) {
    }
}
