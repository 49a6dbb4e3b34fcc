/*
 * First link of the animation chain used by the one-time gif; when its animation ends it plays
 * two_frame on the same image view. The nullable gifListener is only read at the chain's end.
 */
package com.example.open_main.activity

import android.view.animation.Animation
import android.widget.ImageView
import com.example.main.R

/**
 * 一次性gif第一段动画完成监听器
 * 接着播放two_frame动画
 */
class TwoFrameAnimListener(
    val activity: ManMachineActivity,
    val imageView: ImageView,
    val gifListener: ManMachineActivity.GifListener?
) : Animation.AnimationListener {

    override fun onAnimationRepeat(p0: Animation?) {

    }

    override fun onAnimationEnd(p0: Animation?) {
        // 播放two_frame动画
        activity.playAnim(imageView, R.mipmap.two_frame, OneFrameAnimListener(this))
    }

    override fun onAnimationStart(p0: Animation?) {

    }
}
