/*
 * Plays course videos and relays data between a presenter and the pager's pages through EventBus.
 * initView attaches VideoDetailPresent and registers this activity for events. Once the pager has
 * laid out, it asks for the video list and comments. The presenter answers through the
 * VideoDetailView callbacks, which mostly repost the data as events for the pages, and events from
 * the pages come back to the onTabChangeEvent subscribers to switch lessons or request more. Every
 * playback path sets item, the current lesson, which the 90-second paid check in onProgress reads;
 * player callbacks drive next, episodes, speed and rotation-driven fullscreen.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.ActivityUtil
import com.example.common.util.DialogUtils
import com.example.common.util.ScreenRotateUtils
import com.example.common.view.video.AGEpsodeEntity
import com.example.common.view.video.AGVideo
import com.example.common.view.video.customMedia.JZMediaIjk
import com.example.common.view.video.popup.VideoEpisodePopup
import com.example.common.view.video.popup.VideoSpeedPopup
import com.example.main.R
import com.example.open_main.adapter.VideoDetailIndicatorAdapter
import com.example.open_main.adapter.VideoDetailPageAdapter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.presenter.VideoDetailPresent
import com.example.open_main.util.Event
import com.example.open_main.view.VideoDetailView

import kotlinx.android.synthetic.main.activity_video_detail.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoDetailActivity : BaseActivity(), AGVideo.JzVideoListener, ScreenRotateUtils.OrientationChangeListener, VideoSpeedPopup.SpeedChangeListener, VideoEpisodePopup.EpisodeClickListener, VideoDetailView  {

    /**
     * Built only in showVideoList outside sync mode and uninitialized until then, which is why
     * nextClick and selectPartsClick test isInitialized before reading it.
     */
    lateinit var episodeList: MutableList<AGEpsodeEntity>

    private lateinit var videoDetailPresent: VideoDetailPresent
    /**
     * Read from the intent extra "isSync", 0 when absent; 0 selects the episode-list path in
     * showVideoList, any other value the unit-and-lesson path.
     */
    private var isSync = 0
    private var videoSpeedPopup: VideoSpeedPopup? = null
    private var videoEpisodePopup: VideoEpisodePopup? = null
    /**
     * Zero-based index into episodeList of the episode playing; set in onEpisodeClickListener and
     * shown one-based in the episode popup.
     */
    private var playingNum = 0
    /**
     * The source last handed to the player; changeSpeed writes into it and asserts it non-null, so
     * a speed chosen before any video was set up throws.
     */
    private var mJzDataSource: JZDataSource? = null
    /**
     * onProgress checks this lesson's isPaid; while it is null the 90-second preview limit never
     * triggers.
     */
    private var item: VideoDetailListBean.VideoDetail? = null
    /**
     * Same order as episodeList, so an episode position maps straight to its lesson; it stays
     * empty in sync mode, where getOrNull then yields null.
     */
    private var lessons: List<VideoDetailListBean.VideoDetail> = emptyList()
    /**
     * True from setDefaultVIdeo until the next showKeShi, which then keeps the opened lesson
     * playing instead of starting the unit's first lesson; UpLoadVideoKeshi clears it.
     */
    private var keepOpenedLesson = false
    protected override fun getLayoutId(): Int {
        return R.layout.activity_video_detail;
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    protected override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            this.finish()
        }
    }

    override fun initView() {
        setDefaultStatusBar()
        EventBus.getDefault().register(this);
        isSync = intent.getIntExtra("isSync",0)
        videoDetailPresent = VideoDetailPresent()
        // The presenter is attached before any request so its answers can reach the
        // VideoDetailView callbacks below.
        videoDetailPresent!!.attachView(this)
        videoDetailPresent!!.getnavigatordata(isSync)
        ScreenRotateUtils.getInstance(applicationContext)
            .setOrientationChangeListener(this)
        // The pages get the mode and the tutorialId, or an empty string when the extra is missing.
        findViewById<ViewPager2>(R.id.fragment_page).adapter = VideoDetailPageAdapter(this,isSync,intent.getStringExtra("tutorialId")?:"")
        // Up to three pages on each side stay alive, and swiping is off, so only the indicator
        // listener in shownavicatorlist changes the page.
        findViewById<ViewPager2>(R.id.fragment_page).offscreenPageLimit = 3
        findViewById<ViewPager2>(R.id.fragment_page).isUserInputEnabled = false
        // The pages subscribe to these answers when the pager first lays them out, so the requests
        // go once it has.
        findViewById<ViewPager2>(R.id.fragment_page).post {
            if (isSync == 1) {
                videoDetailPresent.getVideoList(intent.getStringExtra("tutorialId"), isSync,"0")
            } else {
                videoDetailPresent.getVideoList(intent.getStringExtra("tutorialId"), isSync,"0")
            }
            videoDetailPresent.getVideoComment(intent.getStringExtra("tutorialId"))
        }
        // a lesson tapped before this page opened plays first
        if (intent.getStringExtra("videoUrl") != null) setDefaultVIdeo()
    }

    /**
     * Starts the lesson passed in through the extras "videoUrl", "videoName" and "lesson", with
     * the same set-up sequence setVideo uses.
     */
    private fun setDefaultVIdeo() {
        // it is the current item, and plays on when the first unit's lessons come
        item = intent.getSerializableExtra("lesson") as VideoDetailListBean.VideoDetail?
        keepOpenedLesson = true
        video_content.setJzVideoListener(this)
        // getProxy's result is asserted non-null, so a missing proxy throws here; the player loads
        // the proxy's URL rather than the raw one.
        val proxy = MyApplication.getProxy(this)!!
        val proxyUrl = proxy.getProxyUrl(intent.getStringExtra("videoUrl"))
        mJzDataSource = JZDataSource(proxyUrl, intent.getStringExtra("videoName"))
        video_content.setUp(mJzDataSource, 0, JZMediaIjk::class.java)
        video_content.startVideo()
        video_content.changeUiToPlayingClear()
        video_content.loadingProgressBar.visibility = View.INVISIBLE
    }

    override fun onResume() {
        // Resumes what goOnPlayOnPause paused in onPause; the rotation sensor is listened to only
        // while the activity is resumed.
        Jzvd.goOnPlayOnResume()
        super.onResume()
        ScreenRotateUtils.getInstance(this).start(this)
    }

    override fun onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, and the activity then
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        ScreenRotateUtils.getInstance(this).stop()
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
        // The listener is cleared so the rotation helper from getInstance no longer calls into
        // this destroyed activity.
        ScreenRotateUtils.getInstance(applicationContext).setOrientationChangeListener(null)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.RefreshVideoDetail) {
        mengban.visibility = View.GONE
        iv_back.visibility = View.GONE
        item = event.item
        video_content.setJzVideoListener(this)
        val proxy = MyApplication.getProxy(this)!!
        val proxyUrl = proxy.getProxyUrl(event.item.videoUrl)
        mJzDataSource = JZDataSource(proxyUrl, event.item.periodName)
        video_content.setUp(mJzDataSource, 0, JZMediaIjk::class.java)
        video_content.startVideo()
        video_content.changeUiToPlayingClear()
        video_content.loadingProgressBar.visibility = View.INVISIBLE
        videoDetailPresent.getVideoDetail(event.item.tutorialId.toString())
        videoDetailPresent.getVideoComment(event.item.tutorialId.toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.SendComment) {
        // The comment is sent for the tutorialId the activity was opened with.
        videoDetailPresent!!.sendComment(event.commentStr,intent.getStringExtra("tutorialId"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.UpLoadVideoKeshi) {
        mengban.visibility = View.GONE
        iv_back.visibility = View.GONE
        item = event.item
        keepOpenedLesson = false
        videoDetailPresent.getKeShiList("0",intent.getIntExtra("isSync",0),event.item.id.toString())
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.PlayVideo) {
        // 播放课时
        val item = event.item
        this.item = item
        val proxy = MyApplication.getProxy(this)!!
        val proxyUrl = proxy.getProxyUrl(item!!.videoUrl)
        mJzDataSource = JZDataSource(proxyUrl, item.tutorialName)
        video_content.changeUrl(mJzDataSource, 0)
    }

    /**
     * Turns the next button off only on the last episode: with 5 episodes, position 4 disables it
     * and positions 0 to 3 enable it.
     */
    private fun isNext(position: Int) {
        if (position == (episodeList!!.size - 1)) {
            video_content.changeNextBottonUi(false)
        } else {
            video_content.changeNextBottonUi(true)
        }
    }

    private fun playChangeUrl() {
        video_content.changeUrl(mJzDataSource, 0)
    }

    /**
     * Rotation acts only while a video is playing or paused and the player's screen value is not
     * 2. An angle from 45 to 315, such as 90, turns a normal player fullscreen; 0 to 44 or above
     * 315, such as 10 or 350, returns a fullscreen one to normal.
     */
    override fun orientationChange(orientation: Int) {
        if (Jzvd.CURRENT_JZVD != null) {
            if (video_content.state == Jzvd.STATE_PLAYING || video_content.state == Jzvd.STATE_PAUSE) {
                if (video_content.screen != 2) {
                    if ((45 <= orientation && 315 >= orientation) && video_content.screen == Jzvd.SCREEN_NORMAL) {
                        changeScreenFullLandscape(ScreenRotateUtils.orientationDirection)
                    } else if (((0 <= orientation && 44 >= orientation) || orientation > 315) && video_content.screen == Jzvd.SCREEN_FULLSCREEN) {
                        changeScrenNormal()
                    }
                }
            }
        }
    }

    private fun changeScrenNormal() {
        if (video_content != null) {
            if (video_content.screen == Jzvd.SCREEN_FULLSCREEN) {
                video_content.autoQuitFullscreen()
            }
        }
    }

    /**
     * Enters fullscreen at most once per 2000 ms, measured against the shared
     * Jzvd.lastAutoFullscreenTime; a call 1500 ms after the last entry is ignored. x is the
     * direction ScreenRotateUtils reported.
     */
    private fun changeScreenFullLandscape(x: Float) {
        if (video_content != null) {
            if (video_content.screen != Jzvd.SCREEN_FULLSCREEN) {
                if ((System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime) > 2000) {
                    video_content.autoFullscreen(x)
                    Jzvd.lastAutoFullscreenTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Either popup may not exist yet; only the ones created are dismissed.
     */
    private fun dismissSpeedPopAndEpisodePop() {
        if (null != videoSpeedPopup) {
            videoSpeedPopup!!.dismiss()
        }
        if (null != videoEpisodePopup) {
            videoEpisodePopup!!.dismiss()
        }
    }

    private fun changeSpeed(speed: Float) {
        val objects = arrayOf<Any>(speed)
        // The running media changes speed at once; speedChange below updates the player's own
        // display of it.
        video_content.mediaInterface.setSpeed(speed)
        // The speed is also written into the data source's extra objects (which a new source
        // does not have yet), so playback started later from this same source can pick it up.
        mJzDataSource!!.objects = objects

        Toast.makeText(this@VideoDetailActivity, "正在以" + speed + "X倍速播放", Toast.LENGTH_SHORT).show()
        video_content.speedChange(speed)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button closes the activity, and the item still goes on to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun nextClick() {
        // The episode after the one playing, when there is one.
        if (::episodeList.isInitialized && playingNum < episodeList.size - 1) {
            // Going through the popup's click path keeps playingNum, item and the next button in
            // step: with playingNum 2 of 4 episodes, episode index 3 starts.
            onEpisodeClickListener(episodeList[playingNum + 1], playingNum + 1)
        }
    }

    override fun backClick() {
        // In fullscreen the popups are dismissed first, as they are shown over the window, and
        // back only leaves fullscreen; otherwise the activity closes.
        if (video_content.screen == Jzvd.SCREEN_FULLSCREEN) {
            dismissSpeedPopAndEpisodePop()
            Jzvd.backPress()
        } else {
            finish()
        }
    }

    override fun throwingScreenClick() {
        Toast.makeText(this, "投屏", 0).show()
    }

    override fun selectPartsClick() {
        // The popup is built once, from episodeList as it is at the first click, and nothing shows
        // before episodeList exists.
        if (::episodeList.isInitialized && videoEpisodePopup == null) {
            videoEpisodePopup = VideoEpisodePopup(this, episodeList!!)
            videoEpisodePopup!!.setEpisondeClickListener(this)
        }
        if (null != videoEpisodePopup) {
            // The popup counts from one, so playingNum 0 marks episode 1.
            videoEpisodePopup!!.setPlayNum(playingNum + 1)
        }
        if (null != videoEpisodePopup)
            videoEpisodePopup!!.showAtLocation(window.decorView, Gravity.RIGHT, 0, 0)
    }

    override fun speedClick() {
        // Created on the first click and reused afterwards.
        if (videoSpeedPopup == null) {
            videoSpeedPopup = VideoSpeedPopup(this@VideoDetailActivity)
            videoSpeedPopup!!.setSpeedChangeListener(this)
        }
        videoSpeedPopup!!.showAtLocation(window.decorView, Gravity.RIGHT, 0, 0)
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        mengban.visibility = View.GONE
        iv_back.visibility = View.GONE
        // Previews of paid items stop at 90 seconds (90000 ms of playback position): the overlay
        // and back button are shown, playback is paused once, and a VideoPay event is posted. This
        // runs on every progress tick, so the GONE calls above hide the overlay again whenever the
        // position is still under the limit. item is the lesson playing, wherever it was picked.
        if (position > 90000 && item?.isPaid == 2) {
            mengban.visibility = View.VISIBLE
            iv_back.visibility = View.VISIBLE
            if (video_content.state != Jzvd.STATE_PAUSE) {
                video_content.playAndPauseView.performClick()
            }
            EventBus.getDefault().post(Event.VideoPay(1))
        }
        if (video_content.state >= 4) {
            video_content.hideProgress()
        }
    }

    override fun speedChange(speed: Float) {
        changeSpeed(speed)
    }

    /**
     * position indexes episodeList and lessons alike; in sync mode lessons is empty, so item
     * becomes null and the preview limit no longer applies.
     */
    override fun onEpisodeClickListener(entity: AGEpsodeEntity?, position: Int) {
        val proxy = MyApplication.getProxy(this)!!
        val proxyUrl = proxy.getProxyUrl(entity!!.videoUrl)
        mJzDataSource = JZDataSource(proxyUrl, entity.videoName)
        video_content.changeUrl(mJzDataSource, 0)
        item = lessons.getOrNull(position)
        playingNum = position
        isNext(position)
    }

    override fun shownavicatorlist(mutableList: MutableList<VideoListIndicatorBean>) {
        val commonNavigator = CommonNavigator(this)
        val videoDetailIndicatorAdapter = VideoDetailIndicatorAdapter()
        // The helper ties the indicator's selection state to the page container.
        val mFragmentContainerHelper = FragmentContainerHelper(indicator_list)
        videoDetailIndicatorAdapter.mDataList = mutableList
        videoDetailIndicatorAdapter.fragmentContainerHelper = mFragmentContainerHelper
        // Selecting a tab moves the pager, since swiping is off, and closes the keyboard.
        videoDetailIndicatorAdapter.setOnIndicatorSelectListener {
            this@VideoDetailActivity.findViewById<ViewPager2>(R.id.fragment_page).currentItem = it
            ActivityUtil.closeKeyboard(this@VideoDetailActivity)
        }
        commonNavigator.adapter = videoDetailIndicatorAdapter
        indicator_list.navigator = commonNavigator
    }

    override fun showVideoList(data: VideoDetailListBean.Data) {
        // a nonzero isSync has the unit page (VideoDetailPageAdapter), which these units fill
        if (isSync != 0) {
            EventBus.getDefault().post(Event.ShowUnitList(data))

            // The first unit's lessons are requested right away; their answer reaches showKeShi.
            if ((data.list?:ArrayList<VideoDetailListBean.VideoDetail>()).isNotEmpty()){
                videoDetailPresent.getKeShiList( "0",intent.getIntExtra("isSync",0),data.list[0].id.toString())
            }
        } else {
            // Outside sync mode the episode list is rebuilt from the new data and the first entry
            // starts playing. An empty list leaves the player as it is.
            episodeList = ArrayList()
            lessons = data.list
            item = data.list.getOrNull(0)
            for (detail in data.list) {
                episodeList.add(AGEpsodeEntity(detail.videoUrl,detail.periodName))
            }
            // The pages get the list even when it is empty, before the early return below.
            EventBus.getDefault().post(Event.LoadDataForVideoList(data.list))
            if (episodeList.isEmpty()) return
            video_content.setJzVideoListener(this)
            val proxy = MyApplication.getProxy(this)!!
            val proxyUrl = proxy.getProxyUrl(episodeList[0].videoUrl)
            mJzDataSource = JZDataSource(proxyUrl, episodeList[0].videoName)
            video_content.setUp(mJzDataSource, 0, JZMediaIjk::class.java)
            video_content.startVideo()
            video_content.changeUiToPlayingClear()
            video_content.loadingProgressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Used by showKeShi: a fresh setUp with a new proxied source, rather than changeUrl on the
     * running player, so playback starts from the beginning.
     */
    private fun setVideo(videoUrl: String, periodName: String) {
        video_content.setJzVideoListener(this)
        val proxy = MyApplication.getProxy(this)!!
        val proxyUrl = proxy.getProxyUrl(videoUrl)
        mJzDataSource = JZDataSource(proxyUrl, periodName)
        video_content.setUp(mJzDataSource, 0, JZMediaIjk::class.java)
        video_content.startVideo()
        video_content.changeUiToPlayingClear()
        video_content.loadingProgressBar.visibility = View.INVISIBLE
    }

    /**
     * These three callbacks only repost the presenter's data as events for the pages.
     */
    override fun showVideoInfo(data: VideoDetailBean.Data) {
        EventBus.getDefault().post(Event.LoadDataForVideoInfo(data))
    }
    override fun showVideoComment(data: VideoCommentBean.Data) {
        EventBus.getDefault().post(Event.LoadDataForVideoComment(data))
    }
    override fun showMsg(msg: String) {
        Toast.makeText(this@VideoDetailActivity,msg,Toast.LENGTH_SHORT).show()
    }

    override fun showKeShi(data: VideoDetailListBean.Data) {
        val list = data.list ?: ArrayList<VideoDetailListBean.VideoDetail>()
        // An empty lesson list pauses playback if it is running and shows a notice; item and
        // keepOpenedLesson keep their values.
        if (list.isEmpty()) {
            if (video_content.state == Jzvd.STATE_PLAYING) {
                video_content.playAndPauseView.playOrPause()
            }
            showDialog()
        } else {
            // The first lesson becomes the current item, which the paid check in onProgress reads,
            // and plays, unless the lesson the page was opened with plays on (then it is the item).
            if (keepOpenedLesson) {
                // An item from the "lesson" extra is kept; without one, the lesson matching the
                // opened videoUrl is looked up, or item stays null when none matches.
                item = item ?: list.firstOrNull { it.videoUrl == intent.getStringExtra("videoUrl") }
            } else {
                item = list[0]
                setVideo(data.list[0].videoUrl, data.list[0].periodName)
            }
            keepOpenedLesson = false
            EventBus.getDefault().post(Event.LoadDataForVideoKeShi(data))
        }
    }

    /**
     * A "no content yet" confirm dialog whose two button handlers are both empty.
     */
    private fun showDialog() {
        DialogUtils.getinstence().showConfirmdia(
            this,
            "提示",
            "暂无内容，敬请期待！",
            "我知道了",
            "取消",
            {
            }
        ) {

        }
    }

    private fun initVideoData() {
    }

    override fun destoryData() {
    }
}
