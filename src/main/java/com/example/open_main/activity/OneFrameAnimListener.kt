/*
 * Second link of the animation chain, registered by TwoFrameAnimListener with two_frame; when that
 * ends it plays one_frame on the same image view, passing a StartFrameAnimListener that keeps this
 * listener as owner.
 */
package com.example.open_main.activity

import android.view.animation.Animation
import com.example.main.R

/**
 * two_frame动画完成监听器
 */
class OneFrameAnimListener(
    val owner: TwoFrameAnimListener
) : Animation.AnimationListener {

    override fun onAnimationRepeat(p0: Animation?) {
    }

    override fun onAnimationEnd(p0: Animation?) {
        // 播放one_frame动画
        owner.activity.playAnim(
            owner.imageView,
            R.mipmap.one_frame,
            StartFrameAnimListener(this)
        )
    }

    override fun onAnimationStart(p0: Animation?) {
    }
}
