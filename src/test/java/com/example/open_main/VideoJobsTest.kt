/*
 * Drives the micro-lesson screens under Robolectric, starting from the Mine tab of MainActivity:
 * browsing by category and filters, the player page with episodes, speeds and unit purchases,
 * comments, the video module's trial limits, search, beginner tutorials and screen recreation.
 * Every RecyclerView is read through rows, which lays it out at 1080×20000 so all of its items
 * exist as child views. Playback is simulated with ShadowMediaPlayer: playing steps the player's
 * media thread and the main looper one at a time until the player reaches STATE_PLAYING, and later
 * moves the main clock on so the progress timer fires and the trial and payment limits can pause
 * it. Orders, comments and membership are read from and changed in the server's JSON.
 */
package com.example.open_main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZMediaInterface
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.view.video.AGVideo
import com.example.common.view.video.customMedia.JZMediaIjk
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.main.R
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.NewBiesCourseActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.activity.VideoKeShiActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.activity.VideoUnitActivity
import com.example.open_main.modules.video.JZVideo
import com.example.open_main.modules.video.VideoActivity
import com.example.open_main.modules.video.videolesson.VideoLessonBuyActivity
import com.example.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

/** The micro-lesson jobs of student 13800000001, each from the Mine tab through its screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    /**
     * The Robolectric application, shared by AppHost.install and the application-level shadows.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A server for this test instance only, since JUnit builds a new instance for every test.
     */
    private val server: StandInServer = AppHost.install(app)

    @After
    fun tearDown() {
        Jzvd.releaseAllVideos() // the player's progress timer
        // The server is stopped after the players are released.
        server.stop()
    }

    /**
     * Logs in through LoginModel and stores the token under "token"; fail rethrows the
     * ApiException.
     */
    private fun loggedIn() {
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd("13800000001", "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        SPUtils.getInstance().put("token", answer!!.data.token)
    }

    /**
     * Derives the activity class from the intent's component, so a started intent opens the screen
     * it names. The unchecked cast means T must match that class, or the caller gets a
     * ClassCastException when it uses the result.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also {
            // its first frame, so the pages of its pager open
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        // Unlike the main-thread polling elsewhere, this wait does not advance the main looper
        // itself.
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** A row of the Mine tab, tapped: the screen it starts. */
    private fun fromMine(row: Int): Intent {
        loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.findViewById<View>(R.id.my_btn).performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(row).performClick()
        return main.next()
    }

    /**
     * Collects the non-blank texts of visible TextViews depth-first in child order, skipping an
     * invisible group together with everything inside it; a row holding a title and a learner
     * count gives, for example, ["八年级英语写作入门", "64人学习"].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.visibility == View.VISIBLE }
        is ViewGroup -> if (view.visibility != View.VISIBLE) emptyList() else (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows a list shows once it shows [count] of them (laid out as on a screen tall enough). */
    private fun RecyclerView.rows(count: Int? = null): List<View> {
        // Each poll measures and lays the list out again at exactly 1080×20000, so every item
        // binds as a child view. A null count waits for any rows; otherwise it waits for exactly
        // count rows, so rows(0) waits for an empty list.
        var rows = emptyList<View>()
        AppHost.waitFor {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 20000)
            rows = (0 until childCount).map { getChildAt(it) }
            if (count == null) rows.isNotEmpty() else rows.size == count
        }
        return rows
    }

    /**
     * Returns the first row whose visible texts include the given text; throws
     * NoSuchElementException when no row does.
     */
    private fun List<View>.named(text: String) = first { text in texts(it) }

    /** The tab of a tab strip that shows [name], as one taps it. */
    private fun View.tab(name: String): View {
        // Finds the TextView showing the name anywhere under this view.
        fun find(v: View): View? = if (v is TextView && v.text == name) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(this)!!
        // Climbs to the nearest ancestor with a click listener, because the tab's label itself may
        // not be the view that takes the tap.
        while (!view.hasOnClickListeners()) view = view.parent as View
        return view
    }

    /** The control lies inside its window, as laid out there, with a size one can tap. */
    private fun View.insideWindow(): Boolean {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) // the window's next layout
        return AppHost.insideWindow(this)
    }

    /** The player's video as a screen shows it: its surface appears, the media (2 minutes) is prepared and started, and renders its first frame. */
    private fun Jzvd.playing() {
        // Every media source is reported as 120 000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(120_000, 0) }
        JZMediaInterface.SAVED_SURFACE = null // the surface of an earlier test's player
        // Calling the listener directly with a 1080×600 SurfaceTexture plays the part of the
        // texture view becoming available, which is what makes the player set up its media.
        textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 1080, 600)
        // The MediaPlayer lives on the player's media thread: each step there is run to its end before the next,
        // with the clock standing still (a clock moved on while the MediaPlayer starts can pass an event it
        // schedules from its start, and the player then never leaves STATE_PREPARED).
        val media = mediaInterface as JZMediaSystem
        val mediaThread = shadowOf(media.mMediaHandlerThread.looper)
        mediaThread.idle() // the MediaPlayer made, its source set, prepared
        ShadowLooper.idleMainLooper() // onPrepared: the player starts it
        mediaThread.idle()
        val mediaPlayer = shadowOf(media.mediaPlayer)
        // Fails at once with the shadow's state if the MediaPlayer never reached STARTED, rather
        // than timing out later.
        check(mediaPlayer.state == ShadowMediaPlayer.State.STARTED) { "the media did not start: ${mediaPlayer.state}" }
        // Posted to the media handler so the info listener runs on the media thread, where the
        // MediaPlayer's own events arrive; the rendering-start event moves the player to
        // STATE_PLAYING.
        media.mMediaHandler.post { mediaPlayer.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) } // its first frame
        mediaThread.idle()
        // The main looper then delivers that change to the player.
        ShadowLooper.idleMainLooper()
        check(state == Jzvd.STATE_PLAYING) { "the player did not start: state $state" }
    }

    /** [seconds] of playback later, once the player's progress timer has shown where it is (or it has stopped). */
    private fun Jzvd.later(seconds: Long) {
        // Moves the main clock on by the given number of seconds, running the progress timer's
        // ticks on the way. It then waits until the shown time matches the position, or until the
        // player has left STATE_PLAYING, for example when a limit has paused it: after later(91)
        // on a 90-second paid lesson the state is STATE_PAUSE and the wait ends at once.
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)
        AppHost.waitFor { state != Jzvd.STATE_PLAYING || currentTimeTextView.text.toString() == cn.jzvd.JZUtils.stringForTime(currentPositionWhenPlaying) }
    }

    /** The titles of the micro-lessons listed, once they are [expected]. */
    private fun Activity.lessons(expected: List<String>): List<String> {
        // Re-reads the list until its titles equal the expected ones, because each filter change
        // reloads the list asynchronously; with an empty expectation it waits for zero rows.
        val list = findViewById<RecyclerView>(R.id.video_list)
        var titles = emptyList<String>()
        AppHost.waitFor {
            // Takes the row count from the adapter so the layout waits for every loaded item.
            titles = list.rows(list.adapter!!.itemCount).map { it.findViewById<TextView>(R.id.video_list_title).text.toString() }
            titles == expected
        }
        return titles
    }

    private fun pickFromDialog(choice: String) {
        // Taps the entry of the latest AlertDialog whose toString equals the choice.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialog).clickOnItem(shadowOf(dialog).items.indexOfFirst { it.toString() == choice })
    }

    private fun toastAfter(action: () -> Unit): String {
        // Resetting first keeps an earlier toast from being taken as this action's answer.
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** The texts of the latest side panel (speed or episodes), and a tap on one of them. */
    private fun popupPick(text: String): List<String> {
        // When the popup's content wraps its items in an inner LinearLayout, that inner layout
        // holds the items; otherwise the content itself does. Every item is taken as a TextView.
        val content = shadowOf(app).latestPopupWindow.contentView
        val items = if (content is ViewGroup && content.getChildAt(0) is LinearLayout) content.getChildAt(0) as ViewGroup else content as ViewGroup
        val views = (0 until items.childCount).map { items.getChildAt(it) as TextView }
        // Taps the matching item, then returns every item's label in order, read after the tap.
        views.first { it.text.toString() == text }.performClick()
        return views.map { it.text.toString() }
    }

    @Test
    fun microLessonsAreBrowsedByCategorySubjectGradeEditionAndRegionThenWatchedOnesListed() {
        val screen = open<VideoMainActivity>(fromMine(R.id.ll_mine_video))
        // The list opens on the first category.
        assertEquals(listOf("七年级英语语法精讲", "八年级英语写作入门"), screen.lessons(listOf("七年级英语语法精讲", "八年级英语写作入门")))
        val tabs = screen.findViewById<ViewGroup>(R.id.indicator)
        assertTrue(texts(tabs).containsAll(listOf("精品微课", "同步课程")))

        // another category
        tabs.tab("同步课程").performClick()
        screen.lessons(listOf("初中英语听力技巧", "八年级英语口语同步练"))
        tabs.tab("精品微课").performClick()
        screen.lessons(listOf("七年级英语语法精讲", "八年级英语写作入门"))

        // the subject chips: English is chosen first; Chinese has no lesson yet
        val subjects = screen.findViewById<RecyclerView>(R.id.subject_list).rows(2)
        subjects.named("语文").findViewById<View>(R.id.jump_layout).performClick()
        screen.lessons(emptyList())
        screen.findViewById<RecyclerView>(R.id.subject_list).rows(2).named("英语").findViewById<View>(R.id.jump_layout).performClick()
        screen.lessons(listOf("七年级英语语法精讲", "八年级英语写作入门"))

        // the region: Beijing (海淀区), then all again
        screen.findViewById<View>(R.id.area_select).performClick()
        // Child 1 of the region popup holds the wheels and child 0 its header, whose second child
        // confirms.
        val pop = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        val wheels = pop.getChildAt(1) as ViewGroup
        (wheels.getChildAt(0) as com.lljjcoder.citypickerview.widget.wheel.WheelView).setCurrentItem(1)
        ((pop.getChildAt(0) as ViewGroup).getChildAt(1) as TextView).performClick()
        screen.lessons(listOf("七年级英语语法精讲"))
        assertEquals("北京市海淀区", screen.findViewById<TextView>(R.id.area_select).text.toString())
        screen.findViewById<View>(R.id.area_select).performClick()
        // A fresh popup confirmed without moving a wheel brings back the full list.
        val all = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        ((all.getChildAt(0) as ViewGroup).getChildAt(1) as TextView).performClick()
        screen.lessons(listOf("七年级英语语法精讲", "八年级英语写作入门"))

        // the grade, then the edition
        screen.findViewById<View>(R.id.grade_select).performClick()
        pickFromDialog("八年级")
        screen.lessons(listOf("八年级英语写作入门"))
        assertEquals("八年级", screen.findViewById<TextView>(R.id.grade_select).text.toString())
        screen.findViewById<View>(R.id.edition_select).performClick()
        pickFromDialog("人教版")
        // Choosing 人教版 together with 八年级 leaves no lesson; choosing 外研版 then finds one.
        screen.lessons(emptyList())
        screen.findViewById<View>(R.id.edition_select).performClick()
        pickFromDialog("外研版")
        val rows = screen.findViewById<RecyclerView>(R.id.video_list).rows(1)
        // The row's first two visible texts are its title and its learner count.
        assertEquals(listOf("八年级英语写作入门", "64人学习"), texts(rows[0]).take(2))

        // watching one puts it in the history tab
        rows[0].findViewById<View>(R.id.jump_layout).performClick()
        val toDetail = screen.next()
        // The detail screen receives the lesson's id as a String extra.
        assertEquals("3", toDetail.getStringExtra("tutorialId"))
        val detail = open<VideoDetailActivity>(toDetail)
        AppHost.waitFor { detail.findViewById<TextView>(R.id.video_name)?.text?.toString() == "八年级英语写作入门" }
        // video_upload switches the screen to its history tab.
        screen.findViewById<View>(R.id.video_upload).performClick()
        ShadowLooper.idleMainLooper()
        // The history page is the last fragment added.
        val history = screen.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.video_list)
        AppHost.waitFor { history.adapter!!.itemCount == 1 }
        assertEquals("八年级英语写作入门", history.rows(1)[0].findViewById<TextView>(R.id.video_list_title).text.toString())
        // the first lesson watched next comes first when the tab is shown again
        screen.findViewById<View>(R.id.video_play).performClick()
        open<VideoDetailActivity>(Intent(app, VideoDetailActivity::class.java).putExtra("tutorialId", "1")).let { d ->
            AppHost.waitFor { d.findViewById<TextView>(R.id.video_name)?.text?.toString() == "七年级英语语法精讲" }
        }
        screen.findViewById<View>(R.id.video_upload).performClick()
        ShadowLooper.idleMainLooper()
        // The same history adapter grows to two entries, with the newer one first.
        AppHost.waitFor { history.adapter!!.itemCount == 2 }
        assertEquals(listOf("七年级英语语法精讲", "八年级英语写作入门"), history.rows(2).map { it.findViewById<TextView>(R.id.video_list_title).text.toString() })
    }

    /** The player page of the course without units, as its row in the list opens it. */
    private fun grammarCourse(): VideoDetailActivity {
        val list = open<VideoMainActivity>(fromMine(R.id.ll_mine_video))
        list.lessons(listOf("七年级英语语法精讲", "八年级英语写作入门"))
        list.findViewById<RecyclerView>(R.id.video_list).rows(2).named("七年级英语语法精讲").findViewById<View>(R.id.jump_layout).performClick()
        return open(list.next())
    }

    @Test
    fun aCourseIsWatchedOnThePlayerPageWithItsEpisodesSpeedsAndNext() {
        val screen = grammarCourse()
        val player = screen.findViewById<AGVideo>(R.id.video_content)
        // The player's source is set asynchronously; it starts on the first episode.
        AppHost.waitFor { player.jzDataSource?.title == "第1讲 一般现在时" }
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("files/grammar-1.mp4"))
        AppHost.waitFor { screen.findViewById<TextView>(R.id.video_name)?.text?.toString() == "七年级英语语法精讲" }
        assertEquals("已有356人学习", screen.findViewById<TextView>(R.id.study_num).text.toString())

        // the player's own controls, each with its word and a size one can tap
        val density = app.resources.displayMetrics.density
        // Each control must be visible and at least 48 dp tall, with one pixel allowed for
        // rounding: at a density of 2.0 that means 95 px or more.
        for ((id, word) in listOf(R.id.ag_next to "下一集", R.id.ag_select_parts to "选集", R.id.ag_speed to "倍速", R.id.ag_throwing_screen to "投屏")) {
            val control = player.findViewById<TextView>(id)
            assertEquals(word, control.text.toString())
            assertTrue(control.isShown && control.height >= 48 * density - 1)
        }

        player.findViewById<View>(R.id.ag_speed).performClick()
        // The speed popup offers five speeds; choosing one shows a toast naming it.
        assertEquals("正在以1.5X倍速播放", toastAfter { assertEquals(listOf("0.75X", "1.0X", "1.25X", "1.5X", "2.0X"), popupPick("1.5X")) })
        // The chosen speed reaches the JZMediaIjk media interface.
        assertEquals(1.5f, (player.mediaInterface as JZMediaIjk).speed)
        assertEquals("1.5X", player.findViewById<TextView>(R.id.ag_speed).text.toString())

        player.findViewById<View>(R.id.ag_select_parts).performClick()
        // The episode popup lists the three episodes; picking the second switches the source.
        assertEquals(listOf("第1讲 一般现在时", "第2讲 现在进行时", "第3讲 一般过去时"), popupPick("第2讲 现在进行时"))
        assertEquals("第2讲 现在进行时", player.jzDataSource.title)
        player.findViewById<View>(R.id.ag_next).performClick()
        assertEquals("第3讲 一般过去时", player.jzDataSource.title)
        // On the last episode the next control is disabled.
        assertFalse(player.findViewById<View>(R.id.ag_next).isEnabled)
        // the paid lesson stops at 90 seconds
        player.playing()
        player.later(91)
        // At 91 seconds the paid third episode has been paused, with the mengban overlay showing.
        assertTrue(player.state == Jzvd.STATE_PAUSE && screen.findViewById<View>(R.id.mengban).isShown)
        // The cast control answers with a toast.
        assertEquals("投屏", toastAfter { player.findViewById<View>(R.id.ag_throwing_screen).performClick() })

        // full screen, and back from it through the player's back button
        player.fullscreenButton.performClick()
        // The player's back button leaves full screen and keeps the page open.
        assertEquals(cn.jzvd.Jzvd.SCREEN_FULLSCREEN, player.screen)
        player.backButton.performClick()
        assertEquals(cn.jzvd.Jzvd.SCREEN_NORMAL, player.screen)
        assertFalse(screen.isFinishing)

        // the catalogue tab plays the lesson tapped
        screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.fragment_page).currentItem = 1
        ShadowLooper.idleMainLooper()
        val menu = screen.supportFragmentManager.fragments.first { it is com.example.open_main.fragment.VideoMenuFragment }
        // Tapping the first episode in the catalogue loads it into the player.
        menu.requireView().findViewById<RecyclerView>(R.id.video_list).rows(3).named("第1讲 一般现在时").findViewById<View>(R.id.click_layout).performClick()
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("files/grammar-1.mp4"))
        // a free lesson plays on past the paid lessons' 90 seconds
        player.playing()
        player.later(91)
        // The free first episode keeps playing past 91 seconds and shows no overlay.
        assertTrue(player.state == Jzvd.STATE_PLAYING && !screen.findViewById<View>(R.id.mengban).isShown)
    }

    /** What a course's row in the list's second category (同步课程) opens. */
    private fun syncCourse(name: String): Intent {
        val list = open<VideoMainActivity>(fromMine(R.id.ll_mine_video))
        list.lessons(listOf("七年级英语语法精讲", "八年级英语写作入门"))
        list.findViewById<View>(R.id.indicator).tab("同步课程").performClick()
        list.lessons(listOf("初中英语听力技巧", "八年级英语口语同步练"))
        list.findViewById<RecyclerView>(R.id.video_list).rows(2).named(name).findViewById<View>(R.id.jump_layout).performClick()
        return list.next()
    }

    /** The course with units on the player page, as its row in the list's second category opens it (isSync 2). */
    private fun unitCourse(): VideoDetailActivity {
        val intent = syncCourse("八年级英语口语同步练")
        // Courses with units are opened with isSync 2.
        assertEquals(2, intent.getIntExtra("isSync", 0))
        return open<VideoDetailActivity>(intent).also {
            assertEquals(listOf("单元", "简介", "内容"), texts(it.findViewById(R.id.indicator_list)))
            // Each of the three tabs must lie inside the window at a tappable size.
            for (name in listOf("单元", "简介", "内容")) assertTrue(name, it.findViewById<View>(R.id.indicator_list).tab(name).insideWindow())
        }
    }

    /**
     * The view of the unit page fragment.
     */
    private fun VideoDetailActivity.unitPage() = supportFragmentManager.fragments.first { it is com.example.open_main.fragment.VideoUnitFragment }.requireView()

    @Test
    fun aCourseListsItsUnitsAndPricesThePaidOnesAndOrdersThemUnpaid() {
        val screen = unitCourse()
        val unitPage = screen.unitPage()
        val units = unitPage.findViewById<RecyclerView>(R.id.video_unit_list).rows(3)
        // The first unit is free and the second is offered for purchase.
        assertEquals(listOf("Unit 1 介绍自己", "免费"), texts(units[0]))
        assertEquals(listOf("Unit 2 谈论爱好", "购买"), texts(units[1]))
        // The first unit's two lessons are listed, and its first lesson is loaded into the player.
        AppHost.waitFor { unitPage.findViewById<RecyclerView>(R.id.keshi_list).adapter!!.itemCount == 2 }
        assertEquals("1.1 自我介绍", screen.findViewById<AGVideo>(R.id.video_content).jzDataSource.title)

        // Tapping the lock chooses that unit: the purchase bar appears with one unit chosen, at
        // ¥10.0.
        units[1].findViewById<View>(R.id.frame_lock).performClick()
        assertTrue(unitPage.findViewById<View>(R.id.to_pay).insideWindow())
        assertEquals("已选(1)", unitPage.findViewById<TextView>(R.id.selected_num).text.toString())
        AppHost.waitFor { unitPage.findViewById<TextView>(R.id.discount_price).text.toString() == "￥10.0" }
        // Choosing every unit makes the total 20.0, and 20% off gives ¥16.0.
        unitPage.findViewById<View>(R.id.select_ico).performClick()
        // every unit of the course together takes 20% off
        AppHost.waitFor { unitPage.findViewById<TextView>(R.id.discount_price).text.toString() == "￥16.0" }
        assertEquals("总价：20.0", unitPage.findViewById<TextView>(R.id.total_num).text.toString())
        // The dialog shadow is reset so the wait below can only end on the payment dialog.
        org.robolectric.shadows.ShadowDialog.reset()
        unitPage.findViewById<View>(R.id.to_pay).performClick()
        AppHost.waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null }
        val pay = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("￥16.0", pay.findViewById<TextView>(R.id.price_text).text.toString())
        assertEquals("微信支付", pay.findViewById<TextView>(R.id.sendtowx).text.toString())
        val orders = server.data.getAsJsonArray("orders")
        // Opening the payment dialog also creates one order on the server.
        AppHost.waitFor { orders.size() == 1 }
        val order = orders[0].asJsonObject
        // The order lists the three units by id, with amount "16" and payStatus 0.
        assertEquals(listOf("401", "402", "403"), order.getAsJsonArray("orderItemDTOList").map { it.asJsonObject["itemId"].asString })
        assertEquals(listOf("16", 0), listOf(order["amount"].asString, order["payStatus"].asInt))

        // once the order is paid (the test's own mark), the course opens its units
        order.addProperty("payStatus", 1)
        // Reopening with the same intent reloads the units, and the second now shows as bought.
        val again = open<VideoDetailActivity>(screen.intent)
        assertEquals(listOf("Unit 2 谈论爱好", "已购买"), texts(again.unitPage().findViewById<RecyclerView>(R.id.video_unit_list).rows(3)[1]))
    }

    @Test
    fun aPaidUnitsLessonStopsAfter90SecondsAndOffersTheUnitsToBuy() {
        val screen = unitCourse()
        val unitPage = screen.unitPage()
        val player = screen.findViewById<AGVideo>(R.id.video_content)
        AppHost.waitFor { unitPage.findViewById<RecyclerView>(R.id.keshi_list).adapter!!.itemCount == 2 }
        assertEquals("1.1 自我介绍", player.jzDataSource?.title)
        // Tapping the second unit's name loads its first lesson into the player.
        unitPage.findViewById<RecyclerView>(R.id.video_unit_list).rows(3)[1].findViewById<View>(R.id.unit_name).performClick()
        AppHost.waitFor { player.jzDataSource?.title == "2.1 我的爱好" }
        player.playing()
        player.later(80)
        // At 80 seconds the paid lesson still plays, with neither the overlay nor the purchase bar
        // showing.
        assertEquals(Jzvd.STATE_PLAYING, player.state)
        assertFalse(screen.findViewById<View>(R.id.mengban).isShown || unitPage.findViewById<View>(R.id.paper_buy_bottom).isShown)
        player.later(11)
        // Eleven seconds later, past 90, it pauses and the overlay shows.
        assertEquals(Jzvd.STATE_PAUSE, player.state)
        assertTrue(screen.findViewById<View>(R.id.mengban).isShown)
        // the units to buy, all chosen
        assertTrue(unitPage.findViewById<View>(R.id.paper_buy_bottom).isShown)
        // The purchase bar opens with all three units chosen, at the same ¥16.0.
        assertEquals("已选(3)", unitPage.findViewById<TextView>(R.id.selected_num).text.toString())
        AppHost.waitFor { unitPage.findViewById<TextView>(R.id.discount_price).text.toString() == "￥16.0" }
    }

    @Test
    fun aCommentIsPostedAndListedButNotAnEmptyOne() {
        val screen = unitCourse()
        screen.findViewById<View>(R.id.indicator_list).tab("内容").performClick()
        ShadowLooper.idleMainLooper()
        // The third tab is page 2 of the pager.
        assertEquals(2, screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.fragment_page).currentItem)
        val page = screen.supportFragmentManager.fragments.first { it is com.example.open_main.fragment.VideoCommentFragment }.requireView()
        val send = page.findViewById<TextView>(R.id.send_comment)
        assertEquals("发送", send.text.toString())
        assertTrue(send.insideWindow())
        // An empty comment is refused with a toast and is not sent.
        assertEquals("评论内容不能为空", toastAfter { send.performClick() })
        page.findViewById<TextView>(R.id.send_comment_text).text = "介绍爱好的句型很实用"
        assertEquals("评论成功", toastAfter { send.performClick() })
        val rows = page.findViewById<RecyclerView>(R.id.video_comment_list).rows(1)
        // Only the author and the text are compared, out of the row's visible texts.
        assertEquals(listOf("李明", "介绍爱好的句型很实用"), texts(rows[0]).filter { it == "李明" || it.startsWith("介绍") })
        // The comment is stored against tutorialId "4", the lesson being played.
        assertEquals("4", server.data.getAsJsonArray("videoComments").last().asJsonObject["tutorialId"].asString)
    }

    /** The sync course in the video module, opened from its row in the list's second category. */
    private fun videoModule(): VideoActivity = open(syncCourse("初中英语听力技巧"))

    /**
     * The four lesson rows of the video module's catalogue fragment.
     */
    private fun VideoActivity.catalog(): List<View> =
        supportFragmentManager.fragments.first { it is com.example.open_main.modules.video.videocatalog.VideoCatalogFragment }
            .requireView().findViewById<RecyclerView>(R.id.recycler_view).rows(4)

    @Test
    fun aVideoModuleLessonWithoutATrialOffersThePurchaseAndOneWithATrialStopsAfter30Seconds() {
        val screen = videoModule()
        val lessons = screen.catalog()
        assertEquals(listOf("1.1 电话号码", "1.2 时间和日期", "2.1 问路和指路", "3.1 听天气预报"), lessons.map { texts(it)[0] })
        val player = screen.findViewById<JZVideo>(R.id.jz_video)

        // a paid lesson without a trial: only the purchase
        lessons[3].performClick()
        // A paid lesson without a trial shows the purchase panel straight away.
        assertTrue(player.findViewById<View>(R.id.frame_go_buy).isShown)
        val buyLesson = player.findViewById<TextView>(R.id.tv_buy_lesson)
        assertTrue(buyLesson.isShown && buyLesson.text.toString() == "购买课程")
        buyLesson.performClick()
        val buy = open<VideoLessonBuyActivity>(screen.next())
        AppHost.waitFor { buy.findViewById<TextView>(R.id.tv_course_name).text.toString() == "初中英语听力技巧" }
        buy.findViewById<View>(R.id.tv_buy).performClick()
        // Buying from the purchase screen leads to PayForVipActivity.
        assertEquals(PayForVipActivity::class.java.name, buy.next().component!!.className)

        // a paid lesson with a 30-second trial plays its first 30 seconds, then stops at the purchase
        lessons[2].performClick()
        assertEquals("2.1 问路和指路", player.jzDataSource.title)
        player.playing()
        player.later(20)
        // At 20 seconds the trial is still playing and the purchase panel is hidden.
        assertEquals(Jzvd.STATE_PLAYING, player.state)
        assertEquals("试看30秒钟，观看完整视频请", player.findViewById<TextView>(R.id.tv_view_length).text.toString())
        assertFalse(player.findViewById<View>(R.id.frame_go_buy).isShown)
        player.later(11)
        assertEquals(Jzvd.STATE_PAUSE, player.state)
        // At 31 seconds the player has stopped at 00:30.
        assertEquals("00:30", player.currentTimeTextView.text.toString())
        // After the stop the progress bar is disabled and the start button hidden, so playback
        // cannot be resumed or moved past the trial.
        assertTrue(player.findViewById<View>(R.id.frame_go_buy).isShown && !player.progressBar.isEnabled && !player.startButton.isShown)
        player.findViewById<View>(R.id.tv_buy_lesson).performClick()
        assertEquals(VideoLessonBuyActivity::class.java.name, screen.next().component!!.className)
    }

    @Test
    fun aMemberWatchesThePaidLessonsWhole() {
        // Membership is granted before the module loads, so its lessons are opened without limits.
        server.grantVip("13800000001")
        val screen = videoModule()
        val lessons = screen.catalog()
        val player = screen.findViewById<JZVideo>(R.id.jz_video)
        lessons[2].performClick()
        assertEquals("2.1 问路和指路", player.jzDataSource.title)
        assertFalse(player.findViewById<View>(R.id.frame_go_buy).isShown)
        player.playing()
        player.later(31)
        // The trial lesson plays past 30 seconds with its position at 31 000 ms or more, and no
        // purchase panel shows.
        assertTrue(player.state == Jzvd.STATE_PLAYING && player.currentPositionWhenPlaying >= 31_000)
        assertFalse(player.findViewById<View>(R.id.ll_buy).isShown || player.findViewById<View>(R.id.frame_go_buy).isShown)
        lessons[3].performClick()
        assertEquals("3.1 听天气预报", player.jzDataSource.title)
        assertFalse(player.findViewById<View>(R.id.frame_go_buy).isShown)

        // and on the player page, the paid 第3讲 past its 90 seconds
        val page = grammarCourse()
        val video = page.findViewById<AGVideo>(R.id.video_content)
        AppHost.waitFor { video.jzDataSource?.title == "第1讲 一般现在时" }
        video.findViewById<View>(R.id.ag_select_parts).performClick()
        popupPick("第3讲 一般过去时")
        video.playing()
        video.later(91)
        assertTrue(video.state == Jzvd.STATE_PLAYING && !page.findViewById<View>(R.id.mengban).isShown)
    }

    @Test
    fun aSearchedCourseListsItsUnitsThenAUnitsLessonsThenPlaysOneOnThePlayerPage() {
        loggedIn()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // Idling lets MainActivity finish its first pass before the search field is tapped.
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.sertch_text).performClick()
        val search = open<com.example.open_main.activity.AllSertchActivity>(main.next())
        search.findViewById<TextView>(R.id.sertch_text).text = "口语同步"
        search.findViewById<View>(R.id.sertch_btn).performClick()
        val results = search.findViewById<RecyclerView>(R.id.result_list)
        // the micro-lessons found (in place of the empty list's word), as their category lists them
        AppHost.waitFor { results.rows(1)[0].findViewById<View>(R.id.click_layout) != null }
        // The first tap on a result opens it so its course row and book_list button appear.
        results.rows(1)[0].findViewById<View>(R.id.click_layout).performClick()
        AppHost.waitFor { results.rows(1)[0].findViewById<TextView>(R.id.title)?.text?.toString() == "八年级英语口语同步练" }
        // book_list opens the course's unit screen.
        results.rows(1)[0].findViewById<View>(R.id.book_list).performClick()
        val units = open<VideoUnitActivity>(search.next())
        assertEquals("八年级英语口语同步练", units.findViewById<TextView>(R.id.titile).text.toString())
        // each unit's row lies inside the window, with a size one can tap
        val unitList = units.findViewById<RecyclerView>(R.id.unit_list)
        AppHost.waitFor { unitList.childCount == 3 }
        // Each unit row must lie inside the window at a tappable size.
        assertTrue((0 until 3).all { unitList.getChildAt(it).findViewById<View>(R.id.item_book_unit).insideWindow() })
        val rows = units.findViewById<RecyclerView>(R.id.unit_list).rows(3)
        assertEquals(listOf("Unit 1 介绍自己", "Unit 2 谈论爱好", "Unit 3 周末计划"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })
        rows[1].findViewById<View>(R.id.item_book_unit).performClick()
        val lessons = open<VideoKeShiActivity>(units.next())
        val lesson = lessons.findViewById<RecyclerView>(R.id.unit_list).rows(1)[0]
        // The lesson row shows its title and its learner count.
        assertEquals(listOf("2.1 我的爱好", "33已学习"), texts(lesson))
        lesson.findViewById<View>(R.id.item_book_unit).performClick()
        val toPlayer = lessons.next()
        assertEquals(VideoDetailActivity::class.java.name, toPlayer.component!!.className)
        // The lesson opens the player page with isSync 2 and its id "4" as a String.
        assertEquals(listOf(2, "4"), listOf(toPlayer.getIntExtra("isSync", 0), toPlayer.getStringExtra("tutorialId")))
        val player = open<VideoDetailActivity>(toPlayer)
        assertEquals(listOf("单元", "简介", "内容"), texts(player.findViewById(R.id.indicator_list)))
        player.unitPage().findViewById<RecyclerView>(R.id.video_unit_list).rows(3)
        // the lesson tapped plays, and as a paid one stops at 90 seconds
        val video = player.findViewById<AGVideo>(R.id.video_content)
        // The unit page lists the chosen unit's two lessons, and the lesson tapped is the one
        // loaded.
        AppHost.waitFor { player.unitPage().findViewById<RecyclerView>(R.id.keshi_list).adapter!!.itemCount == 2 }
        assertEquals("2.1 我的爱好", video.jzDataSource.title)
        video.playing()
        video.later(91)
        assertTrue(video.state == Jzvd.STATE_PAUSE && player.findViewById<View>(R.id.mengban).isShown)
    }

    @Test
    fun beginnerTutorialsListTheirVideos() {
        val screen = open<NewBiesCourseActivity>(fromMine(R.id.ll_mine_teacher))
        val rows = screen.findViewById<RecyclerView>(R.id.recycler_view).rows(2)
        assertEquals(listOf("如何完成口语作业", "如何加入班级"), rows.map { it.findViewById<TextView>(R.id.tv_course).text.toString() })
        // Each tutorial row holds its own JzvdStd player, set up with that tutorial's video URL.
        assertTrue(rows[1].findViewById<JzvdStd>(R.id.iv_play).jzDataSource.currentUrl.toString().endsWith("files/newbie-2.mp4"))
    }

    @Test
    fun watchHistoryAndCommentingNeedALogin() {
        // A history request without a token is answered with code 401 in its JSON body.
        assertTrue(java.net.URL(server.baseUrl + "vod/cat/tsd").readText().contains("\"code\":401"))
        val post = java.net.URL(server.baseUrl + "vod/comment/save").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // The comment is posted as a form body, again without a token.
        post.outputStream.use { it.write("content=hi&tutorialId=1".toByteArray()) }
        assertTrue(post.inputStream.bufferedReader().readText().contains("\"code\":401"))
        // The refused post leaves the server's videoComments at the single entry it started with.
        assertEquals(1, server.data.getAsJsonArray("videoComments").size())
    }

    @Test
    fun theMicroLessonsTurnedWithTheScreenAreListedOnce() {
        // A controller is kept so the same screen can be recreated as on a configuration change.
        val controller = Robolectric.buildActivity(VideoMainActivity::class.java, fromMine(R.id.ll_mine_video)).setup()
        controller.get().lessons(listOf("七年级英语语法精讲", "八年级英语写作入门"))
        // the watched tab, then the screen turned
        controller.get().findViewById<View>(R.id.video_upload).performClick()
        ShadowLooper.idleMainLooper()
        // recreate() rebuilds the activity while keeping its saved state.
        val screen = controller.recreate().get()
        screen.lessons(listOf("七年级英语语法精讲", "八年级英语写作入门"))
        val container = screen.findViewById<ViewGroup>(R.id.container)
        // After recreation exactly one child of the container is visible, so the restored pages
        // are not shown on top of each other.
        assertEquals(1, (0 until container.childCount).count { container.getChildAt(it).visibility == View.VISIBLE })
    }
}
