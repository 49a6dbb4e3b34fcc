/*
 * Hosts a lesson video player above a three-page tabbed ViewPager2, and limits unpaid lessons to a
 * free preview. initView reads tutorialId from the intent before it builds the pager adapter,
 * because each page receives that id when it is created. playVideo, reached through
 * VideoPlayController, installs player callbacks that stop playback at the preview limit and show
 * preview or buy UI. It then loads the stream through the app's proxy. The pause, resume, back and
 * teardown hooks forward to Jzvd's static player controls.
 */
package com.example.open_main.modules.video

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.view.video.customMedia.JZMediaIjk
import com.example.main.R
import com.example.open_main.bean.VideoLessonItemInfo
import com.example.open_main.modules.video.videolesson.VideoLessonBuyActivity
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.android.synthetic.main.activity_video.*

import me.jessyan.autosize.internal.CancelAdapt

class VideoActivity: BaseActivity(), IVideoView, VideoPlayController, CallBack, CancelAdapt {
    companion object {
        /**
         * Puts tutorialId in the extras under the key "tutorialId", which is the key handleBundle
         * reads back.
         */
        fun open (mContext: Context, tutorialId: String) {
            val intet = Intent(mContext, VideoActivity::class.java).apply {
                val bundle = Bundle().apply {
                    putString("tutorialId", tutorialId)
                }
                putExtras(bundle)
            }
            mContext.startActivity(intet)
        }
    }
    private val presenter by lazy { VideoPresenter() }
    /**
     * Stays "" until handleBundle runs; it has to be set before the adapter is built in initView,
     * since the pages capture it at construction.
     */
    private var tutorialId = ""

    /**
     * Labels are indexed by page position, so their order has to match VideoPagerAdapter's
     * indices: 0 catalog, 1 intro, 2 content.
     */
    private val tabItems: List<String> by lazy { arrayListOf("目录", "简介", "内容")}
    override fun getLayoutId(): Int {
        return R.layout.activity_video
    }

    override fun initView() {
        setDefaultStatusBar()
        presenter.attachView(this)

        // This must come before the adapter is created, or the pages would get "" as the tutorial
        // id.
        handleBundle()

        titile.text = "双师课堂"
        titile.textSize = 20f
        view_pager.adapter = VideoPagerAdapter(this, tutorialId)
        view_pager.registerOnPageChangeCallback(callback)
        // For each tab, the mediator inflates a custom tab view and sets its label from tabItems
        // by position.
        TabLayoutMediator(tab_layout, view_pager) { tab, i ->
            val tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null)
            val textView = tabView.findViewById<TextView>(R.id.tv_tab)
            textView.text = tabItems[i]
            tab.customView = tabView
        }.attach()
    }

    /**
     * Removes the callback registered in initView and releases every Jzvd player, so nothing keeps
     * playing after the screen is torn down.
     */
    override fun destoryData() {
        view_pager.unregisterOnPageChangeCallback(callback)
        Jzvd.releaseAllVideos()
        JZUtils.clearSavedProgress(this, null)
    }

    override fun initListener() {
        back_btn.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player handled the back press itself, and in that
        // case the activity is not finished.
        if(Jzvd.backPress()){
            return
        }
        super.onBackPressed()
    }

    private fun handleBundle() {
        // 从路由参数接取逻辑
        intent?.extras?.let {
            // The "" default plus the elvis keep the field non-null when the extra is absent.
            tutorialId = it.getString("tutorialId", "") ?: ""
        }
    }

    private val callback = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            initTabUi(position)
        }
    }

    /**
     * Makes the selected tab bold and all others normal; this only affects tabs whose custom view
     * is itself a TextView.
     */
    private fun initTabUi(position: Int) {
        val count = tab_layout.tabCount
        0.until(count).forEach { i ->
            val tab = tab_layout.getTabAt(i)
            val view = tab?.customView
            view?.let {
                if (view is TextView) {
                    view.typeface = if (position == i) { Typeface.defaultFromStyle(Typeface.BOLD) } else { Typeface.defaultFromStyle(Typeface.NORMAL) }
                }
            }
        }
    }

    /**
     * Holds the last lesson passed to playVideo; getCurrentVideo reads its content.
     */
    private var currentVideo: VideoLessonItemInfo? = null
    override fun playVideo(videoLesson: VideoLessonItemInfo?) {
        this.currentVideo = videoLesson

        // 设置播放进度监听器，未付费且超过试看时长时停止播放
        jz_video.onProgress = { progress, duration ->
            videoLesson?.run {
                val startLength = this.freeTimeLength
                // freeTimeLength is scaled by 1000 before it is compared to progress; for example,
                // 30 stops playback once progress reaches 30000, and the limit and duration are
                // passed to stopPlay.
                if (isNotPaid() && (progress >= startLength * 1000)) {
                    jz_video.stopPlay(startLength, duration)
                }
            }
        }

        // 未付费时显示试看或购买视图
        jz_video.onProgressChange = {
            videoLesson?.run {
                if (isNotPaid()) {
                    val startLength = this.freeTimeLength
                    // A positive preview length shows the preview UI, and zero shows the buy UI
                    // instead.
                    if (startLength > 0) {
                        jz_video.showTryViewUi(startLength)
                    } else {
                        jz_video.showGoBuyUi()
                    }
                }
            }
        }

        // 暂停状态时的ui，试看结束后不显示开始按钮
        jz_video.onPause = {
            val startLength = (videoLesson?.freeTimeLength ?: 0) * 1000
            videoLesson?.run {
                // Hides the start button when playback pauses at or past the limit, so an ended
                // preview cannot be resumed; with a length of 0, every pause hides it.
                if (isNotPaid() && (it >= startLength)) {
                    jz_video.hideStartBtn()
                }
            }
        }

        // 购买事件回调
        jz_video.buyLesson = {
            VideoLessonBuyActivity.open(this, tutorialId)
        }

        val freeTimeLength = videoLesson?.freeTimeLength ?: 0
        // Only an unpaid lesson with no preview skips loading; paid lessons, previewable lessons
        // and a null lesson all go on to setup.
        if (videoLesson?.isNotPaid() == true && freeTimeLength == 0) {
            // 未付费且无试看时长
            jz_video.showGoBuyUi()
        } else {
            // 已付费或可试看
            jz_video.showContainerUi()
            // The video URL is routed through the app's cache proxy; if getProxy returns null, the
            // data source gets a null URL.
            val proxy = MyApplication.getProxy(this)
            val cachePath = proxy?.getProxyUrl(videoLesson?.videoUrl ?: "")
            val source = JZDataSource(cachePath, videoLesson?.periodName ?: "")
            jz_video.setUp(source, 0, JZMediaIjk::class.java)
            jz_video.startVideoAfterPreloading()
        }
    }

    /**
     * Returns "" when no lesson has been played yet or the lesson has no content.
     */
    override fun getCurrentVideo(): String {
        return currentVideo?.content ?: ""
    }

    override fun showLoding(msg: String?) {
        // super<IVideoView> picks the interface's default implementation over any from
        // BaseActivity; the two loading hooks below do the same.
        super<IVideoView>.showLoding(msg)
    }

    override fun hideLoding() {
        super<IVideoView>.hideLoding()
    }

    override fun showerr(msg: String?) {
        super<IVideoView>.showerr(msg)
    }
}
