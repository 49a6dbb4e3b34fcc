/*
 * Drives the main screen under Robolectric against the server that AppHost.install starts, and
 * checks each tab's contents and the screens it opens, the update dialog, search, scanned codes
 * and a token the server rejects. Most tests begin with start: it logs in through LoginModel,
 * saves the login, lets the splash screen choose the next screen, and builds MainActivity from the
 * intent the splash started. Requests answer off the main thread. Every tap is therefore followed
 * by settle, and assertions on results that arrive later poll through AppHost.waitFor. The screen
 * a tap opened is read from the next intent started by the activity or, failing that, by the
 * application.
 */
package com.example.open_main

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.util.Event
import com.example.host.AppHost
import com.example.login.activity.LoginActivity
import com.example.login.activity.SplashActivity
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.presenter.LoginPresent
import com.example.main.R
import com.example.open_main.activity.AllSertchActivity
import com.example.open_main.activity.CustomerServiceAgentActivity
import com.example.open_main.activity.ErrorProblemActivity
import com.example.open_main.activity.HomeWorkRecordActivity
import com.example.open_main.activity.IdentityActivity
import com.example.open_main.activity.KeWaiReadActivity
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.MessageHomePageActivity
import com.example.open_main.activity.MessageOfSystemActivity
import com.example.open_main.activity.NewBiesCourseActivity
import com.example.open_main.activity.NewBookUnitListActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.SettingsActivity
import com.example.open_main.activity.ToTalRankActivity
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.activity.VideoMainActivity
import com.example.open_main.fragment.BanWorkFragment
import com.example.open_main.fragment.MyClassFragment
import com.example.open_main.modules.msgarea.MsgAreaActivity
import com.example.open_main.modules.my_card.MyCardActivity
import com.example.open_main.modules.mycompetition.MyCompetitionActivity
import com.google.gson.JsonParser
import com.youth.banner.Banner
import com.google.zxing.client.android.Intents
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The main screen's jobs: its tabs, the home and mine tabs, search, scan and session expiry. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    /**
     * The Robolectric application that every activity here is built into. opened() also searches
     * its started intents, so a screen started through the application context is found as well.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test installs its own server, and
     * tearDown stops it afterwards.
     */
    private val server = AppHost.install(app)

    /**
     * Runs after every test, including the one that stops the server itself partway through.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * Holds the token from the last login that start made. The first test compares the stored
     * token with it to see that the main screen replaced it with a refreshed one.
     */
    private var loginToken = ""

    /** The app's start with a stored login: the splash screen opens the main screen. */
    private fun start(phone: String = "13800000001"): MainActivity {
        // Set by the callback when the background answer arrives, and waitFor polls until it is
        // set. fail rethrows, so a refused login raises an exception instead of leaving answer
        // null.
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd(phone, "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        // Stores the login the way the app does after a sign-in, so the splash screen finds a
        // stored login when it runs.
        LoginPresent.saveLogin(answer!!)
        loginToken = answer!!.data.token
        // FIRST_LOGIN is set before the splash screen runs, because the assertion below checks
        // which screen the splash goes to next.
        SPUtils.getInstance().put("FIRST_LOGIN", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The main screen is built from the splash's own intent, so it gets any extras the splash
        // put in. It is then settled so that its first requests have answered before the caller
        // asserts.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle() }
    }

    /** Lets the requests made so far answer. */
    private fun settle() {
        // Twenty rounds of running queued main-thread work and sleeping 20 ms allow about 400 ms
        // for background responses to be posted back and handled. Anything slower has to be
        // awaited with waitFor.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
    }

    /**
     * Clicks the view, then settles so the click's effects are handled before the caller asserts.
     * It returns performClick's Boolean.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { settle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The screen the last tap started. */
    private fun Activity.opened(): String {
        var intent: Intent? = null
        // Polls until an intent turns up, looking at the activity's started intents first and then
        // the application's. Robolectric's nextStartedActivity removes the intent it returns, so
        // calling opened once per tap keeps taps and screens paired.
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!.component!!.className
    }

    /**
     * Returns the server's record for the student with this phone. first throws
     * NoSuchElementException when no record matches.
     */
    private fun student(phone: String) = server.students.first { it["telephone"].asString == phone }

    @Test
    fun theMainScreenRefreshesTheLoginSendsThePushIdAndShowsTheClassTab() {
        // Stores a push client id before start, so the main screen has one to send. The server's
        // student record is checked for it afterwards.
        SPUtils.getInstance().put("GET_TUI_ID", "cid-7")
        val main = start()
        // The main screen refreshes the login when it starts. Waiting until the stored token
        // differs from the one start saved shows that the refresh replaced it.
        AppHost.waitFor { SPUtils.getInstance().getString("token") != loginToken }
        assertEquals("cid-7", student("13800000001")["cid"].asString)
        // For this student the class tab shows BanWorkFragment. The second student's record has
        // classesId 0 (see the join test), and its class tab shows MyClassFragment instead.
        main.tap(R.id.job_btn)
        assertEquals(BanWorkFragment::class.java, main.currentFragment.javaClass)

        // A second start in the same test builds another main screen while the first is still
        // alive, and its tab is checked on its own.
        val noClass = start("13800000002")
        noClass.tap(R.id.job_btn)
        assertEquals(MyClassFragment::class.java, noClass.currentFragment.javaClass)
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheUpdateDialog() {
        start()
        // With only the server's seeded versions, no dialog is showing. The check is written as !=
        // true so it also passes when no dialog was ever shown and getLatestDialog returns null.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        // Appends a version record with versionCode 2 to the server's list. The next start reads
        // it and shows the update dialog.
        server.data.getAsJsonArray("appVersions").add(JsonParser.parseString(
            """{"id":2,"appName":"english-study","appType":2,"version":"1.1","versionCode":2,"versionName":"1.1","versionDesc":"",
               "versionSize":"21M","descList":["口语评分更准确"],"downloadUrl":"","isDelete":2}"""))
        start()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's message list has one row per descList entry, and this record has one entry.
        assertEquals(1, dialog.findViewById<RecyclerView>(R.id.updata_msg_list).adapter!!.itemCount)
        // For this record the close button is GONE, so the dialog offers no way to close it.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.close_btn).visibility)
    }

    @Test
    fun anExpiredTokenBringsTheLoginScreen() {
        val main = start()
        // Replaces the stored token with one the server rejects. The request made by opening the
        // mine tab is the one that receives the rejection.
        SPUtils.getInstance().put("token", "expired")
        // Clears the application's earlier started intents so opened() returns the screen the
        // rejection started, not one left over from start.
        shadowOf(app).clearNextStartedActivities()
        main.tap(R.id.my_btn)
        assertEquals(LoginActivity::class.java.name, main.opened())
        // When the session is rejected, the stored token is also cleared to an empty string.
        assertEquals("", SPUtils.getInstance().getString("token"))
    }

    @Test
    fun theHomeTabShowsTheServersFeaturesBannersAndBadgeAndOpensEachEntry() {
        val main = start()
        // The tile names come from the server's feature list. The offline test below expects the
        // same names from what the app keeps when the server is down.
        assertEquals("课外阅读", main.text(R.id.text4))
        // the tile of id 2 opens the listening list, and is named so
        assertEquals("同步听力", main.text(R.id.text2))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vip_4).visibility)
        val banner = main.findViewById<Banner<*, *>>(R.id.mzb_hone_banner)
        // realCount counts only the banners themselves, not the extra pages a looping Banner adds
        // at its ends.
        assertEquals(3, banner.realCount)
        // the third banner (after the loop's first page) opens 每日英语
        banner.setCurrentItem(3, false)
        // Because setCurrentItem was called without smooth scrolling, settling binds adapter
        // position 3 right away, and the next line can click it through the RecyclerView that
        // ViewPager2 holds as its only child.
        settle()
        (banner.viewPager2.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The started screen is built from the intent the banner click produced, and its title
        // shows which banner was opened.
        val daily = Robolectric.buildActivity(KeWaiReadActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("每日英语", daily.text(R.id.titile))
        assertEquals("李明", main.text(R.id.student_name))
        assertEquals("开通会员", main.text(R.id.open_vip))
        // The unread mark is visible because the server holds unread messages. The push test later
        // marks them read and waits for the mark to hide.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.not_read_img).visibility)
        val work = main.findViewById<RecyclerView>(R.id.question_number)
        // The homework list binds only after its request answers, so the test waits until the
        // first holder's name view exists before reading it.
        AppHost.waitFor { work.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.name) != null }
        assertEquals("Unit 1 人机对话：自我介绍", work.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text)
        // Tapping my_grend opens a dialog with the ll_wechat row shown. Dismissing the dialog
        // keeps it from covering the taps that follow.
        main.tap(R.id.my_grend)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_wechat).isShown)
        ShadowDialog.getLatestDialog().dismiss()
        // Maps each home-tab entry view to the screen it must start.
        val entries = mapOf(R.id.yuedu_view to KeWaiReadActivity::class.java, R.id.micro_class to VideoMainActivity::class.java,
            R.id.sertch_text to AllSertchActivity::class.java, R.id.notice_layout to MsgAreaActivity::class.java,
            R.id.total_rank to ToTalRankActivity::class.java, R.id.ll_sssss to PayForVipActivity::class.java)
        // Each entry is tapped, and its screen read, before the next tap, because opened consumes
        // exactly one started intent per call.
        for ((id, screen) in entries) {
            main.tap(id)
            assertEquals(screen.name, main.opened())
        }
    }

    @Test
    fun withoutTheServerTheHomeTabShowsTheStoredFeatures() {
        // With the server stopped every request fails, so the tile names can only come from what
        // the app already holds. No login is possible, so MainActivity is built directly with no
        // intent.
        server.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
        assertEquals("课外阅读", main.text(R.id.text4))
        assertEquals("同步听力", main.text(R.id.text2))
    }

    @Test
    fun theMineTabShowsTheProfileAndOpensEachRow() {
        val main = start()
        main.tap(R.id.my_btn)
        // The mine tab fills its name and number rows from the refreshed login.
        assertEquals("李明", main.text(R.id.tv_mine_name))
        assertEquals("学号：2023001", main.text(R.id.tv_mine_number))
        // Before any grant the VIP row offers the trial. After grantVip and a refresh it offers
        // renewal, as the end of this test checks.
        assertEquals("领取试用会员", main.text(R.id.tv_vip_title))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_msg_not_read).visibility)
        // Maps each mine-tab row to the screen it must start.
        val rows = mapOf(R.id.rl_msg to MessageHomePageActivity::class.java, R.id.ll_mine_identity to IdentityActivity::class.java,
            R.id.ll_mine_more to PayForVipActivity::class.java, R.id.cons_mine_error to ErrorProblemActivity::class.java,
            R.id.cons_mine_record to HomeWorkRecordActivity::class.java, R.id.ll_mine_video to VideoMainActivity::class.java,
            R.id.ll_mine_card to MyCardActivity::class.java, R.id.ll_mine_game to MyCompetitionActivity::class.java,
            R.id.ll_mine_client to CustomerServiceAgentActivity::class.java, R.id.ll_mine_teacher to NewBiesCourseActivity::class.java,
            R.id.ll_mine_msg to MessageOfSystemActivity::class.java, R.id.ll_mine_setting to SettingsActivity::class.java)
        // One tap and one opened() call per row keep started intents and rows in step.
        for ((id, screen) in rows) {
            main.tap(id)
            assertEquals(screen.name, main.opened())
        }

        // grantVip changes only the server's record. Posting Event.RefreshToken makes the app
        // fetch the login again, and settle lets that answer before the title is read.
        server.grantVip("13800000001")
        EventBus.getDefault().post(Event.RefreshToken())
        settle()
        assertEquals("立即续费", main.text(R.id.tv_vip_title))
    }

    /** Picks the choice at the index in the filter's wheel, as a scroll would, and confirms it. */
    private fun pickFilter(index: Int) {
        // The filter's choices appear in the newest popup window the application has shown.
        val pop = shadowOf(app).latestPopupWindow.contentView
        val wheel = pop.findViewById<NumberPicker>(R.id.select_data)
        // Calls the wheel's change listener directly, with old value 0 and the new index, which is
        // what a scroll of the NumberPicker would deliver.
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, 0, index)
        // ok_btn confirms the choice. settle then lets the reloaded book list answer.
        pop.findViewById<View>(R.id.ok_btn).performClick()
        settle()
    }

    @Test
    fun thePracticeTabListsTheBooksOfTheChosenFiltersAndABookOpensItsUnits() {
        val main = start()
        main.tap(R.id.exercise_btn)
        val books = main.findViewById<RecyclerView>(R.id.book_list)
        // Reads every row's title by adapter position. !! throws for any row without a bound
        // holder.
        fun titles() = (0 until books.adapter!!.itemCount).map {
            books.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
        // Two books are listed before any filter is picked.
        AppHost.waitFor { books.adapter!!.itemCount == 2 }
        main.tap(R.id.select_grade)
        // Grade index 2 is 八年级, and with it the list narrows to a single book.
        pickFilter(2)
        assertEquals("八年级", main.text(R.id.select_grade))
        AppHost.waitFor { titles() == listOf("八年级英语下册") }
        main.tap(R.id.select_semester)
        // Semester index 1 is 上册, which leaves no matching book. Index 0 is picked again below
        // before edition and content are set.
        pickFilter(1)
        assertEquals("上册", main.text(R.id.select_semester))
        AppHost.waitFor { books.adapter!!.itemCount == 0 }
        main.tap(R.id.select_semester)
        pickFilter(0)
        main.tap(R.id.select_edition)
        pickFilter(2)
        main.tap(R.id.select_content)
        // Content index 3 is 单元. Together with edition index 2, the same single book remains.
        pickFilter(3)
        assertEquals("单元", main.text(R.id.select_content))
        AppHost.waitFor { titles() == listOf("八年级英语下册") }

        // The click listener sits on the row's book_list view, so that view is clicked rather than
        // the row's itemView.
        books.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.book_list).performClick()
        assertEquals(NewBookUnitListActivity::class.java.name, main.opened())
    }

    @Test
    fun searchFindsByNameKeepsTheHistoryAndOpensAResult() {
        val search = Robolectric.buildActivity(AllSertchActivity::class.java).setup().get()
        // the categories: each tab's word apart from the next, each tab inside the window with a size one can tap
        val density = app.resources.displayMetrics.density
        // The category tabs fill in only after their request answers, so the test waits until the
        // indicator holds any text at all.
        AppHost.waitFor { search.findViewById<View>(R.id.indicator).textViews().isNotEmpty() }
        settle()
        val tabs = search.findViewById<View>(R.id.indicator).textViews()
        assertEquals(listOf("全部", "教材", "考试", "视频微课", "新手教程"), tabs.map { it.text.toString() })
        // Checks each neighbouring pair of tab boxes: the next tab's left edge must be at least 16
        // dp (times density in pixels) past the previous tab's right edge.
        assertTrue(tabs.map { it.box() }.zipWithNext().all { (a, b) -> b.left - a.right >= 16 * density })
        val window = search.window.decorView.box()
        // The part a user taps is each text's grandparent. It must have a click listener, be at
        // least 48 dp high with one pixel allowed for rounding, and lie wholly inside the window's
        // box.
        assertTrue(tabs.map { it.parent.parent as View }.all { it.hasOnClickListeners() && it.height >= 48 * density - 1 && window.contains(it.box()) })
        // A search with the box empty shows no result list.
        search.tap(R.id.sertch_btn)
        assertEquals(View.GONE, search.findViewById<View>(R.id.result_list).visibility)
        search.findViewById<EditText>(R.id.sertch_text).setText("语法")
        search.tap(R.id.sertch_btn)
        val results = search.findViewById<RecyclerView>(R.id.result_list)
        AppHost.waitFor { results.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.item_sertch_num) != null }
        assertEquals(1, results.adapter!!.itemCount)
        // The header row shows the category name followed by its count, here one result under 全部.
        assertEquals("全部1", results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_sertch_num).text)
        // the category's header shows its first result
        val preview = results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.item_all_serch_list)
        // The nested preview list binds after the header does, so the test waits for its single
        // child.
        AppHost.waitFor { preview.childCount == 1 }
        assertEquals("七年级英语语法精讲", preview.getChildAt(0).findViewById<TextView>(R.id.title).text)

        // Clicking the header switches the list to that category's rows, so position 0 now holds
        // the lesson row rather than the header.
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.click_layout).performClick()
        settle()
        val lesson = results.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("七年级英语语法精讲", lesson.findViewById<TextView>(R.id.title).text)
        lesson.findViewById<View>(R.id.book_list).performClick()
        assertEquals(VideoDetailActivity::class.java.name, search.opened())

        // A new search screen reads the history the earlier search left, and tapping clear_history
        // empties it at once.
        val again = Robolectric.buildActivity(AllSertchActivity::class.java).setup().get()
        assertEquals(1, again.findViewById<RecyclerView>(R.id.history_list).adapter!!.itemCount)
        again.tap(R.id.clear_history)
        assertEquals(0, again.findViewById<RecyclerView>(R.id.history_list).adapter!!.itemCount)
        // nothing found: the list says so
        again.findViewById<EditText>(R.id.sertch_text).setText("化学")
        again.tap(R.id.sertch_btn)
        // A search with no match leaves 暂无数据 as the only visible text in the result list.
        AppHost.waitFor { AppHost.visibleTexts(again.findViewById(R.id.result_list)) == listOf("暂无数据") }
    }

    /** The words in a view, in their order. */
    private fun View.textViews(): List<TextView> = if (this is TextView) listOf(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).textViews() } } ?: emptyList()

    /** Where a view lies in its window. */
    private fun View.box() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /** Scans a code from the mine tab: the capture screen hands back what it read. */
    private fun MainActivity.scan(code: String) {
        // The scan button is on the mine tab, so that tab is selected first.
        tap(R.id.my_btn)
        tap(R.id.frame_scan)
        // The capture screen is started for a result. The test takes that request and answers it
        // directly, without running the capture screen.
        val capture = shadowOf(this).nextStartedActivityForResult
        assertEquals(com.example.open_main.activity.CustomCaptureActivity::class.java.name, capture.intent.component!!.className)
        // Hands back the code under the ZXing result key with RESULT_OK, as a successful read
        // would.
        shadowOf(this).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, code))
        settle()
    }

    @Test
    fun scanningAWebClientsCodeLogsItInAndOtherLoginCodesAreRefused() {
        val main = start()
        // A student login code makes the server record the web session web-42 with studentId 1.
        main.scan("syjy,login,student,web-42")
        assertEquals(1L, server.data.getAsJsonObject("webLogins").getAsJsonObject("web-42")["studentId"].asLong)
        // Resets toasts so the refusal below is the latest one. A teacher code gets a refusal
        // toast and records no web-43 session.
        ShadowToast.reset()
        main.scan("syjy,login,teacher,web-43")
        assertEquals("请扫描网页版学生端二维码", ShadowToast.getTextOfLatestToast())
        assertTrue(!server.data.getAsJsonObject("webLogins").has("web-43"))
    }

    @Test
    fun scanningAClassCodeJoinsThatClassWithItsTeachersPhone() {
        val newcomer = start("13800000002")
        // The join code carries a class and a teacher's phone. With a phone that does not match,
        // classesId stays 0; with the matching phone it becomes 702.
        newcomer.scan("syjy,join,70102,13900000000")
        assertEquals(0L, student("13800000002")["classesId"].asLong)
        newcomer.scan("syjy,join,70102,13900000001")
        assertEquals(702L, student("13800000002")["classesId"].asLong)
        assertEquals(BanWorkFragment::class.java, newcomer.currentFragment.javaClass)
    }

    @Test
    fun scanningAnotherCodeBeginningWithSyjyLeavesTheMainScreenAsItWas() {
        val main = start()
        ShadowToast.reset()
        // A code that starts with syjy but carries no comma-separated action shows no toast and
        // leaves the main screen running.
        main.scan("syjy.example/download")
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
    }

    @Test
    fun aSyncMicroLessonFoundBySearchOpensThePlayer() {
        val search = Robolectric.buildActivity(AllSertchActivity::class.java).setup().get()
        // The search starts only after the category tabs have arrived.
        AppHost.waitFor { search.findViewById<View>(R.id.indicator).textViews().isNotEmpty() }
        search.findViewById<EditText>(R.id.sertch_text).setText("听力技巧")
        search.tap(R.id.sertch_btn)
        val results = search.findViewById<RecyclerView>(R.id.result_list)
        AppHost.waitFor { results.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.item_sertch_num) != null }
        // the micro-lessons' header previews the sync course, and the preview opens its player
        val preview = results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.item_all_serch_list)
        // The header's preview list binds after the header, so the test waits for its single child
        // before reading it.
        AppHost.waitFor { preview.childCount == 1 }
        assertEquals("初中英语听力技巧", preview.getChildAt(0).findViewById<TextView>(R.id.title).text)
        // The preview row's click sits on its book_list view and starts VideoActivity.
        preview.getChildAt(0).findViewById<View>(R.id.book_list).performClick()
        assertEquals(com.example.open_main.modules.video.VideoActivity::class.java.name, search.opened())
        // and so does its row in the micro-lessons' own tab
        results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.click_layout).performClick()
        // After the header is clicked, the test waits until position 0 is rebound with view type 4
        // before reading the lesson row, so the old header holder is not read by mistake.
        AppHost.waitFor { results.findViewHolderForAdapterPosition(0)?.itemViewType == 4 }
        val lesson = results.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("初中英语听力技巧", lesson.findViewById<TextView>(R.id.title).text)
        lesson.findViewById<View>(R.id.book_list).performClick()
        assertEquals(com.example.open_main.modules.video.VideoActivity::class.java.name, search.opened())
    }

    @Test
    fun aFeatureTappedBeforeTheServerHasNamedTheFeaturesWaitsForThem() {
        // A full start stores the login first, and its screen is finished so only the next screen
        // remains.
        start().finish()
        // the server is slow: the home tab is up but its features have not come when the student taps one
        val main = synchronized(server) {
            // The screen is built and the reading tile clicked while the server's monitor is held.
            // Any server work that takes the same lock therefore waits until this block ends.
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also { it.findViewById<View>(R.id.yuedu_view).performClick() }
        }
        // The early click starts nothing.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        settle()
        // Once the features have arrived, a second tap opens the reading screen.
        main.tap(R.id.yuedu_view)
        assertEquals(KeWaiReadActivity::class.java.name, main.opened())
    }
}
