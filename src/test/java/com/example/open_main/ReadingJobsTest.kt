/*
 * Drives the reading and listening screens end to end under Robolectric, logging in before each
 * test and stopping the server after it. Each test opens an activity, waits for its lists to load
 * and lay out, clicks rows or buttons, and takes the next started intent to open the following
 * screen. Data reaches the next screen only through the extras on that intent. The helpers all
 * wait on a condition through AppHost.waitFor instead of assuming a load has finished. The login
 * token stored in SPUtils is shared state that the screens' requests depend on, as the
 * expired-token case shows.
 */
package com.example.open_main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.main.R
import com.example.open_main.activity.KeWaiReadActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.PlayArticleActivity
import com.example.open_main.activity.ArticleCatalogueActivity
import com.example.open_main.activity.EnglishEverydayActivity
import com.example.open_main.activity.ExerciseMainActivity
import com.example.open_main.activity.KeWaiReadTypeActivity
import com.example.open_main.activity.RankListActivity
import com.example.open_main.activity.ReadArticleActivity
import com.example.open_main.activity.SpeakWordActivity
import com.example.open_main.modules.racelistener.RaceListenerActivity
import com.example.open_main.util.Event
import androidx.viewpager.widget.ViewPager
import android.Manifest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import com.flyco.tablayout.SlidingTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The reading and listening jobs, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReadingJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test installs its own server and tearDown
     * stops it. A grantVip in one test therefore never carries into another.
     */
    private val server = AppHost.install(app)

    @Before
    fun logIn() {
        // The callback result is kept in a local var and waited on until it is set. fail rethrows
        // the ApiException, so a refused login surfaces as that error instead of a null answer.
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd("13800000001", "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        // Later requests carry this token; dailyEnglish overwrites it with an invalid value to
        // reach the refusal path.
        SPUtils.getInstance().put("token", answer!!.data.token)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * when it returns. The default intent carries no extras, the way the home tile starts these
     * screens.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns from the shadow's queue. Each call
        // therefore yields the screen started after the previous call, and waiting covers starts
        // that follow a server response.
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The rows a list shows, laid out as on a screen, once it shows at least [count]. */
    private fun RecyclerView.rows(count: Int = 1): List<View> {
        AppHost.waitFor {
            // An off-screen RecyclerView is never laid out and has no children. Measuring at
            // exactly 480 by 4000 and laying out inside the condition binds as many rows as fit on
            // every check, and the wait ends once at least count are attached.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 4000)
            childCount >= count
        }
        // Only attached children come back, so count must not exceed the rows that fit in 4000
        // pixels.
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.texts() = AppHost.visibleTexts(this)

    /** Each tab's title, chosen or not, stands out on the page's white. */
    private fun SlidingTabLayout.readable() = (0 until tabCount).all { ColorUtils.calculateContrast(getTitleView(it).currentTextColor, Color.WHITE) >= 4.5 }

    /** The list of the page a reading tab shows. */
    private fun FragmentActivity.shownList(): RecyclerView {
        // Idling the main looper commits pending fragment transactions, so the one visible tab
        // fragment can be found.
        ShadowLooper.idleMainLooper()
        val tab = supportFragmentManager.fragments.first { it.isVisible }
        AppHost.waitFor { tab.requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).tabCount > 0 }
        // The tabs fill only after their data arrives; idling again commits the child pages added
        // by then. first throws if no page is visible, failing the test here.
        ShadowLooper.idleMainLooper()
        val page = tab.childFragmentManager.fragments.first { it.isVisible }
        return page.requireView().findViewById(R.id.big_list)
    }

    @Test
    fun extracurricularReadingListsAStagesBooksAndPassagesAndOpensOne() {
        // Membership is granted before opening, so the VIP passage in the second row opens
        // PlayArticleActivity, not PayForVipActivity as in the next test.
        server.grantVip("13800000001")
        // the home tile "课外阅读" starts the screen with no extras
        val screen = open(KeWaiReadActivity::class.java)
        assertEquals("课外阅读", screen.findViewById<TextView>(R.id.titile).text.toString())
        val middle = screen.shownList()
        val tabs = screen.supportFragmentManager.fragments.first { it.isVisible }.requireView().findViewById<SlidingTabLayout>(R.id.tab_layout)
        assertEquals(listOf("初中英语美文", "初中英语故事"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        assertTrue(tabs.readable())
        // Waiting for ten laid-out rows comes before the check that the adapter holds exactly ten.
        val rows = middle.rows(10)
        assertEquals(10, middle.adapter!!.itemCount)
        assertEquals(listOf("The Old Man and the Sea", "一位老渔夫的故事", "10人已学习"), rows[0].texts())

        // Choosing the high stage changes the visible page, so shownList is called again to find
        // that page's list.
        screen.findViewById<RadioButton>(R.id.radio_high).performClick()
        val high = screen.shownList()
        assertEquals("Walden", high.rows()[0].texts()[0])

        // Switching back makes the middle page visible again; the earlier middle reference is
        // reused and laid out afresh by rows.
        screen.findViewById<RadioButton>(R.id.radio_middle).performClick()
        // a VIP passage opens for a member
        middle.rows(2)[1].findViewById<View>(R.id.book_list).performClick()
        val play = screen.next()
        assertEquals(PlayArticleActivity::class.java.name, play.component!!.className)
        assertEquals("20012", play.getStringExtra("testQuestionOneId"))
        // passage() below hands the intent carrying these extras to PlayArticleActivity, as a real
        // click would.
        assertEquals(8, play.getIntExtra("classificationOneType", 0))
    }

    @Test
    fun aVipPassageSendsANonMemberToMembership() {
        val screen = open(KeWaiReadActivity::class.java)
        val rows = screen.shownList().rows(2)
        rows[1].findViewById<View>(R.id.book_list).performClick()
        // Without grantVip the second row redirects to membership, while the first row still opens
        // its passage. Each next() consumes one intent in turn.
        assertEquals(PayForVipActivity::class.java.name, screen.next().component!!.className)
        rows[0].findViewById<View>(R.id.book_list).performClick()
        assertEquals("20011", screen.next().getStringExtra("testQuestionOneId"))
    }

    @Test
    fun dailyEnglishListsTheDailyBooksAndAnExpiredLoginShowsNoBooks() {
        // A flag of 1 turns the same activity into the daily English list, as its title confirms.
        val daily = open(KeWaiReadActivity::class.java, Intent(app, KeWaiReadActivity::class.java).putExtra("flag", 1))
        assertEquals("每日英语", daily.findViewById<TextView>(R.id.titile).text.toString())
        assertEquals("Good Morning", daily.shownList().rows()[0].texts()[0])

        // With an invalid token the next screen's request is refused, and the tab's only visible
        // text is the no-data message.
        SPUtils.getInstance().put("token", "expired")
        val refused = open(KeWaiReadActivity::class.java)
        val tab = refused.supportFragmentManager.fragments.first { it.isVisible }.requireView()
        AppHost.waitFor { tab.findViewById<View>(R.id.nodata_layout).isShown }
        assertEquals(listOf("暂无数据"), tab.texts())
    }

    /** The passage screen as the passage list opens it, for the first passage of 初中英语美文. */
    private fun passage(): PlayArticleActivity {
        val list = open(KeWaiReadActivity::class.java)
        list.shownList().rows()[0].findViewById<View>(R.id.book_list).performClick()
        return open(PlayArticleActivity::class.java, list.next())
    }

    @Test
    fun aPassageIsReadSentenceBySentenceRecordedScoredAndRanked() {
        val article = passage()
        val sentences = article.findViewById<RecyclerView>(R.id.list_question)
        AppHost.waitFor { sentences.adapter!!.itemCount == 3 }
        assertEquals(listOf("He was an old man who fished alone."), sentences.rows(3)[0].texts())
        // ec_choose adds each sentence's translation, which then appears as the second text of row
        // 0.
        article.findViewById<View>(R.id.ec_choose).performClick()
        assertEquals(listOf("He was an old man who fished alone.", "他是一个独自捕鱼的老人。"), sentences.rows(3)[0].texts())
        assertTrue(article.findViewById<View>(R.id.bottom).isShown)
        // listening to the second sentence: its 1-second recording plays
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        sentences.rows(3)[1].findViewById<View>(R.id.play_btn).performClick()
        AppHost.waitFor { article.findViewById<TextView>(R.id.total_second).text.toString() == "00:01" }
        // Only the clicked second sentence is marked selected in the adapter's data.
        assertEquals(listOf(false, true, false), (sentences.adapter as com.example.open_main.adapter.TestTopicAdapter).data.map { it.isSelected })
        article.findViewById<View>(R.id.play_btn).performClick()

        // The permissions are granted before the click so that recording's permission check
        // already passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        article.findViewById<View>(R.id.record_btn).performClick()
        val speak = open(SpeakWordActivity::class.java, article.next())
        val words = speak.findViewById<RecyclerView>(R.id.list_question)
        AppHost.waitFor { words.adapter!!.itemCount == 3 }

        // the student reads the first sentence at half a clear voice's loudness: 50 of 100
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // This writes 16-bit little-endian samples of 1500, which is 0x05DC: low byte
                // 0xDC, then high byte 0x05. Stepping by 2 relies on size being even.
                for (i in offset until offset + size step 2) { data[i] = (1500 and 0xff).toByte(); data[i + 1] = (1500 shr 8).toByte() }
                // The 5 ms sleep paces each read, so the 100 ms pause below lets about twenty
                // reads arrive before recording stops.
                Thread.sleep(5)
                return size
            }
        })
        val record = speak.findViewById<TextView>(R.id.record_btn)
        record.performClick()
        assertEquals("结束跟读", record.text.toString())
        Thread.sleep(100)
        record.performClick()
        AppHost.waitFor { words.rows(3)[0].texts().contains("50.0分") }
        assertEquals("跟读", record.text.toString())

        speak.findViewById<View>(R.id.copy_text).performClick()
        // The dialog that copy_text opens holds select_photo, whose click starts the ranking
        // screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select_photo).performClick()
        val rank = open(RankListActivity::class.java, speak.next())
        val board = rank.findViewById<RecyclerView>(R.id.activity_test_list)
        // the passage's own board: the result of "A Letter to My Teacher" (刘洋, 90) is not on it
        AppHost.waitFor { board.adapter!!.itemCount == 4 }
        val passage = "The Old Man and the Sea"
        assertEquals(listOf(listOf("张华", passage, "210.0分"), listOf("王芳", passage, "150.0分"), listOf("赵强", passage, "120.0分"),
            listOf("4", "李明", passage, "50.0分")), board.rows(4).map { it.texts() })
        // The student's own rank and score match the fourth row, which is the recording made
        // above.
        AppHost.waitFor { rank.findViewById<TextView>(R.id.student_rank).text.toString() == "4" }
        assertEquals("50.0分", rank.findViewById<TextView>(R.id.student_score).text.toString())
        // Clearing the source keeps the fixed samples out of later tests.
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun theDailyEnglishArticleListCatalogueAndTypePickerShowWhatTheirCodeSetsOut() {
        val daily = open(EnglishEverydayActivity::class.java)
        val lines = daily.findViewById<RecyclerView>(R.id.recycler_view).rows(11)
        assertEquals(11, lines.size)
        assertEquals(listOf("Hello, World"), lines[0].texts())

        val articles = open(ReadArticleActivity::class.java)
        val row = articles.findViewById<RecyclerView>(R.id.recycler_view).rows(11)[0]
        // The first article row must be laid out at least 48 pixels tall.
        assertTrue(row.height >= 48)
        row.performClick()
        val catalogue = open(ArticleCatalogueActivity::class.java, articles.next())
        val entries = catalogue.findViewById<RecyclerView>(R.id.recycler_view).rows(6)
        // The sixth catalogue entry shows the trial label as its only text.
        assertEquals(listOf("试听"), entries[5].texts())
        entries[0].findViewById<View>(R.id.iv_check).performClick()
        assertEquals(PlayArticleActivity::class.java.name, catalogue.next().component!!.className)

        val picked = mutableListOf<Int>()
        val listener = object {
            // Registering before the picker opens and unregistering before the asserts limits the
            // collected types to this one click.
            @Subscribe fun on(event: Event.KeWaiTypeSet) { picked += event.type }
        }
        EventBus.getDefault().register(listener)
        val picker = open(KeWaiReadTypeActivity::class.java, Intent(app, KeWaiReadTypeActivity::class.java).putExtra("title", "美文阅读"))
        assertEquals(listOf("美文阅读", "时文阅读"), picker.window.decorView.texts())
        picker.findViewById<View>(R.id.shiwen).performClick()
        EventBus.getDefault().unregister(listener)
        // Clicking shiwen posts exactly one event with type 9 and finishes the picker.
        assertEquals(listOf(9), picked)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun competitionListeningListsTheGradesThenAGradesPapers() {
        // the home tile of the listening tab starts the practice screen with its tab id as "type"
        val screen = open(ExerciseMainActivity::class.java, Intent(app, ExerciseMainActivity::class.java).putExtra("type", 2).putExtra("openState", 1))
        val tabs = screen.findViewById<SlidingTabLayout>(R.id.tab_layout)
        assertEquals(listOf("课本同步听力", "竞赛听力"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.toString() })
        (tabs.getTitleView(1).parent as View).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(tabs.readable())
        val pager = screen.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(1, pager.currentItem)
        // The competition page is found by its class rather than by visibility.
        val page = screen.supportFragmentManager.fragments.first { it is com.example.open_main.modules.competistene.CompetListenFragment }
        val grades = page.requireView().findViewById<RecyclerView>(R.id.recycler_view).rows(3)
        assertEquals(listOf(listOf("七年级", "35人已学习"), listOf("八年级", "20人已学习"), listOf("九年级", "0人已学习")), grades.map { it.texts() })
        grades[0].performClick()
        // Clicking the first grade starts RaceListenerActivity, whose papers are listed with the
        // newer year first.
        val papers = open(RaceListenerActivity::class.java, screen.next()).findViewById<RecyclerView>(R.id.recycler_view).rows(2)
        assertEquals(listOf(listOf("2025年七年级英语竞赛听力"), listOf("2024年七年级英语竞赛听力")), papers.map { it.texts() })
    }
}
