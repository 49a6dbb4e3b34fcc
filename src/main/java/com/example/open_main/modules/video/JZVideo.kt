/*
 * Extends the JZ standard player with a trial-viewing and purchase overlay. A host assigns the
 * callback lambdas to receive progress, pause positions and buy taps. It then calls stopPlay,
 * showTryViewUi, showGoBuyUi or showContainerUi to switch between the player container, the
 * try-view notice and the buy panel. Preparing a new source clears the trial lockout through
 * resetUi. Leaving fullscreen is reimplemented here so the title is hidden again once the view is
 * back in its list slot.
 */
package com.example.open_main.modules.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.JzvdStd
import com.example.main.R

class JZVideo : JzvdStd {
    private var frameBuy : FrameLayout? = null
    private var linearBuy : LinearLayout? = null
    private var rlContainer : RelativeLayout? = null
    private var tvViewLength : TextView? = null

    /**
     * Called on each progress tick with the position and duration the player reports; it does
     * nothing until a host assigns it.
     */
    var onProgress: (Long, Long) -> Unit = { position, duration->

    }

    var onProgressChange: () -> Unit = {

    }

    /**
     * Runs when the buy-lesson text is tapped, as wired in init.
     */
    var buyLesson: () -> Unit = {

    }

    /**
     * Receives the playback position each time the player pauses, including the pauses forced by
     * stopPlay and showGoBuyUi.
     */
    var onPause: (position: Long) -> Unit = { _ ->

    }

    override fun getLayoutId() = R.layout.jz_video

    override fun setUp(jzDataSource: JZDataSource, screen: Int) {
        super.setUp(jzDataSource, screen)
        // The title shows only in fullscreen, and the fullscreen overrides toggle it.
        titleTextView?.visibility  = View.INVISIBLE
    }

    override fun changeUiToPreparing() {
        super.changeUiToPreparing()
        // A new source re-enables the seek bar and surface that stopPlay disabled, and hides the
        // buy bar.
        resetUi()
    }

    override fun gotoFullscreen() {
        super.gotoFullscreen()
        titleTextView?.visibility  = View.VISIBLE
    }

    override fun gotoNormalScreen() {
        gobakFullscreenTime = System.currentTimeMillis()//退出全屏的时间
        val vg = JZUtils.scanForActivity(jzvdContext).window.decorView as ViewGroup//获取根布局
        vg.removeView(this)//移除Jzvd
        // Replaces any player already in the saved slot so the container does not hold two.
        // CONTAINER_LIST.last must stay the target container until addView is done, which is why
        // pop comes afterwards.
        if (CONTAINER_LIST.last.getChildAt(blockIndex) is JzvdStd) {
            CONTAINER_LIST.last.removeViewAt(blockIndex)//移除该位置上已有的Jzvd
        }
        CONTAINER_LIST.last.addView(this, blockIndex, blockLayoutParams)//为当前列表放置上Jzvd
        CONTAINER_LIST.pop()
        setScreenNormal()//设置非全屏
        JZUtils.showStatusBar(jzvdContext)
        JZUtils.setRequestedOrientation(jzvdContext, NORMAL_ORIENTATION)//恢复默认屏幕方向
        JZUtils.showSystemUI(jzvdContext)//显示虚拟按键
        titleTextView?.visibility = View.INVISIBLE//退出全屏隐藏title
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        currentTimeTextView?.text = JZUtils.stringForTime(position)
        super.onProgress(progress, position, duration)
        onProgress.invoke(position,duration)
        onProgressChange.invoke()
    }

    override fun onStatePause() {
        super.onStatePause()
        cancelProgressTimer()
        val currentPositionWhenPlaying = currentPositionWhenPlaying
        onPause.invoke(currentPositionWhenPlaying)
    }
    override fun init(context: Context?) {
        super.init(context)
        // super.init must run first so that these views from the jz_video layout exist to be
        // found.
        linearBuy = findViewById(R.id.ll_buy)
        tvViewLength = findViewById(R.id.tv_view_length)
        frameBuy = findViewById(R.id.frame_go_buy)
        rlContainer = findViewById(R.id.rl_container)
        findViewById<TextView>(R.id.tv_buy_lesson).setOnClickListener {
            buyLesson.invoke()
        }
    }

    /**
     * Only the attribute-set constructor exists, so the player is built from a layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    override fun dissmissControlView() {
        // Controls auto-hide only in active states and stay visible when the player is normal, in
        // error or complete. post applies the change on the view's UI thread.
        if (state != STATE_NORMAL && state != STATE_ERROR && state != STATE_AUTO_COMPLETE) {
            post(Runnable {
                bottomContainer.visibility = View.INVISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE
                if (screen != SCREEN_TINY) bottomProgressBar.visibility = View.VISIBLE
            })
        }
    }

    fun stopPlay(freeTimeLength:Int,duration: Long){
        // freeTimeLength is in seconds and the player works in milliseconds. For example, 30 s
        // gives 30000, and with a 120000 ms duration the bar is set to 30000 / 120000 * 100 = 25.
        val position = (freeTimeLength * 1000).toLong()
        progressBar.progress = (position.toDouble() / duration * 100).toInt()
        mediaInterface.seekTo(position)
        mediaInterface.pause()
        // onStatePause stops the progress timer and reports the trial end position to onPause.
        onStatePause()
        currentTimeTextView.text = JZUtils.stringForTime(position)
        startButton?.visibility = View.INVISIBLE
        // Disabling the bar and the surface stops seeking or tapping past the trial limit until
        // resetUi runs on the next prepare.
        progressBar?.isEnabled = false
        textureViewContainer?.isEnabled = false
        linearBuy?.visibility = View.VISIBLE
        bottomContainer?.visibility = View.VISIBLE
        tvViewLength?.text = "试看${freeTimeLength}秒钟，观看完整视频请"
        rlContainer?.visibility = View.GONE
        frameBuy?.visibility = View.VISIBLE
    }

    fun showTryViewUi(freeTimeLength:Int){
        // Returns early while the buy bar is showing, so the notice cannot overwrite the panel
        // from stopPlay or showGoBuyUi, and repeated calls do nothing.
        if (linearBuy?.visibility == View.VISIBLE){
            return
        }
        rlContainer?.visibility = View.VISIBLE
        linearBuy?.visibility = View.VISIBLE
        tvViewLength?.text = "试看${freeTimeLength}秒钟，观看完整视频请"
        frameBuy?.visibility = View.GONE
    }

    fun showGoBuyUi(){
        // Pauses only when a media engine exists, so this can be called before playback starts.
        if (mediaInterface != null){
            mediaInterface?.pause()
            onStatePause()
        }
        rlContainer?.visibility = View.GONE
        frameBuy?.visibility = View.VISIBLE
        // the bar with the buy button, which a lesson played before may have hidden
        tvViewLength?.text = "观看完整视频请"
        linearBuy?.visibility = View.VISIBLE
    }

    fun showContainerUi(){
        // Hides the buy panel and restores the container; the buy bar keeps its current
        // visibility.
        frameBuy?.visibility = View.GONE
        rlContainer?.visibility = View.VISIBLE
    }

    fun hideStartBtn(){
        startButton?.visibility = View.INVISIBLE
    }

    private fun resetUi(){
        progressBar?.isEnabled = true
        textureViewContainer?.isEnabled = true
        linearBuy?.visibility = View.GONE
        rlContainer?.visibility = View.VISIBLE
    }
}
