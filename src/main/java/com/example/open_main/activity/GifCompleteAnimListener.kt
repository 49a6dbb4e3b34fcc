/*
 * Last link in the intro animation chain; when start_frame ends it walks owner to
 * OneFrameAnimListener to TwoFrameAnimListener and calls its gifListener, throwing if that
 * listener is null.
 */
package com.example.open_main.activity

import android.view.animation.Animation

/**
 * gif动画播放完成监听器
 */
class GifCompleteAnimListener(val owner: StartFrameAnimListener) : Animation.AnimationListener {

    override fun onAnimationRepeat(p0: Animation?) {
    }

    override fun onAnimationEnd(p0: Animation?) {
        // 调用gifPlayComplete回调
        owner.owner.owner.gifListener!!.gifPlayComplete()
    }

    override fun onAnimationStart(p0: Animation?) {
    }
}
