/*
 * Drives the app's homework screens end to end under Robolectric, as a logged-in student would,
 * and checks what each screen shows and what it sends on. Each test builds its own server through
 * AppHost and stops it in tearDown. Most tests reach their screen through classTab, which logs in
 * and opens the class tab. They then follow one screen to the next with next, which opens
 * whichever Activity the previous one started. Lists are read through the rows, names and row
 * helpers, which wait until the RecyclerView has laid out rows. Time on the main looper is
 * advanced by hand with pass or idleMainLooper.
 */
package com.example.open_main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.presenter.LoginPresent
import com.example.main.R
import com.example.common.Callback
import com.example.common.util.QiNiuUpLoadUtil
import com.example.common.view.CircularProgressView2
import com.example.open_main.activity.HomeWorkResultActivity
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.ManMachineActivity
import com.example.open_main.helper.SkegnHelper
import com.example.open_main.model.TestMainModel
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.stubs.uploaded
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.fragment.BanWorkFragment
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
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.util.concurrent.TimeUnit

/** The homework jobs of a student in class 七年级一班, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeworkJobsTest {
    /**
     * The Robolectric application for this test; every Intent built here and every
     * application-level start that next checks goes through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test installs a fresh server with its seed
     * data and sees nothing another test changed.
     */
    private val server = AppHost.install(app)

    /**
     * Wraps whatever handler was installed before, so the thread name and stack are printed first
     * and the earlier handler, if there is one, still runs afterwards.
     */
    init {
        // a background exception ends the test JVM through Bugly's handler: say which first
        Thread.getDefaultUncaughtExceptionHandler().let { crash ->
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("UNCAUGHT in $t"); e.printStackTrace(); crash?.uncaughtException(t, e) }
        }
    }

    /**
     * Runs after every test, including failed ones, so an evaluation and the server never outlive
     * the test that started them.
     */
    @After
    fun tearDown() {
        // a recording a failed test left running would go on reading the microphone
        SkegnHelper.cancelEvaluation(Robolectric.buildActivity(Activity::class.java).get())
        // Stops the server installed for this instance.
        server.stop()
    }

    /**
     * setup() takes the Activity through create, start and resume to a visible state, so its views
     * and fragments exist once this returns. With no Intent given, one addressed to the class
     * itself is used.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** The next screen one started, once it has, opened with the Intent it was started with. */
    private fun next(from: Activity): Activity {
        // Set inside the wait below and read after it; the !! holds because the wait only ends
        // once the intent is non-null.
        var intent: Intent? = null
        // Checks the Activity's own started queue first and then the application's, because a
        // screen may start the next one through either context. Each read takes the Intent off its
        // queue, so a later call sees only later starts.
        AppHost.waitFor { intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        // Class.forName returns an untyped Class, and the started component is known to be an
        // Activity.
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent!!.component!!.className) as Class<Activity>, intent)
    }

    /** Logged in as the seed student, as the login screen stores it; the membership as the server has it. */
    private fun login() {
        // Filled by the callback, which may run on another thread; the wait below is what makes it
        // visible here.
        var answer: UserInfoBean? = null
        // Logs in through the same model call the login screen uses. A server error throws out of
        // fail, so a login failure stops the test.
        LoginModel().loginbypwd("13800000001", "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        // Stored the way the login screen stores it, so screens opened afterwards find the student
        // logged in.
        LoginPresent.saveLogin(answer!!)
        // Granted up front so recording and storage paths never stop at a permission prompt under
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * The class tab of the main screen, started as after a login: the homework page, which
     * MainActivity shows there for a student in a class.
     */
    private fun classTab(): Pair<MainActivity, BanWorkFragment> {
        // Logs in again on every call, so each class tab reflects the server's current state,
        // including changes made earlier in the same test.
        login()
        val main = open(MainActivity::class.java)
        // The home fragment must be added before the tab buttons are clicked. Otherwise the job
        // click could land before the main screen has its fragments.
        AppHost.waitFor { main.supportFragmentManager.findFragmentByTag("TAB_HOME_FRAGMENT")?.isAdded == true }
        var page: BanWorkFragment? = null
        // Repeats until the homework page has a view. Each round clicks home then job, so every
        // attempt is a real switch of tab, and idles the looper so the switch takes effect before
        // the check.
        AppHost.waitFor {
            main.findViewById<View>(R.id.home_btn).performClick()
            main.findViewById<View>(R.id.job_btn).performClick()
            ShadowLooper.idleMainLooper()
            // A safe cast: while the class tab still shows something other than the homework page,
            // this stays null and the wait goes on.
            page = main.currentFragment as? BanWorkFragment
            page?.view != null
        }
        return main to page!!
    }

    /**
     * The homework list inside the class tab's page.
     */
    private fun Fragment.list(): RecyclerView = requireView().findViewById(R.id.question_number)

    /** The rows a list shows (as many as fit), once it shows some. */
    private fun RecyclerView.rows(): List<View> {
        // Refilled on every poll, so only the last, non-empty reading is returned.
        var rows = emptyList<View>()
        AppHost.waitFor {
            // Only children carrying a name view count as rows, so any child without one is left
            // out.
            rows = (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(R.id.name) != null }
            rows.isNotEmpty()
        }
        return rows
    }

    /** The homework a list holds, in its order. */
    private fun RecyclerView.names(): List<String> {
        // Called only to wait until rows are laid out. The names themselves come from the
        // adapter's data, which covers every item, not just those on screen.
        rows()
        return (adapter as QuestionOfClassAdapter).data.map { it.assignName }
    }

    /** A homework's row, scrolled to. */
    private fun RecyclerView.row(name: String): View {
        // Position in the adapter's full list, so the row is found even if it is off screen at
        // first.
        val position = names().indexOf(name)
        scrollToPosition(position)
        // Scrolling only requests layout, so the holder for that position is waited for before it
        // is read.
        AppHost.waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Time passes on the main thread (countdowns, audio). */
    private fun pass(millis: Long) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /**
     * Text of a child TextView as a String, for comparing with expected labels.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun classTabListsTheHomeworkToDo() {
        // Only the fragment of the pair is needed here.
        val list = classTab().second.list()
        // the class's homework not done and not expired, newest first; not another class's
        assertEquals(listOf("Unit 1 人机对话：自我介绍", "Unit 1 重点单词跟读", "Starter 单元 朗读短文"), list.names())
        // The row is fetched by name, so these checks don't depend on how many rows fit on screen.
        val first = list.row("Unit 1 人机对话：自我介绍")
        assertEquals("去练习", first.text(R.id.homework_state))
        assertTrue(first.text(R.id.end_time).startsWith("截止时间：20"))
        assertEquals("作业要求：得分率不低于60%", first.text(R.id.remark))
        assertEquals("七年级一班       班级号：70101", first.text(R.id.class_name_id))
        // A floor in pixels that catches a row collapsed to nothing.
        assertTrue(first.height >= 48)
        // no selection circle over the name outside editing
        assertFalse(first.findViewById<View>(R.id.select_img).isShown)
        // Per the VIP-gate test below, tapping this row opens the gate dialog instead of the
        // homework.
        assertEquals("未达标", list.row("Starter 单元 朗读短文").text(R.id.homework_state))
    }

    @Test
    fun homeworkBelowThePassRateIsBehindTheVipGate() {
        val (main, page) = classTab()
        // Cleared so getLatestDialog below returns the dialog opened by this tap and not one left
        // from loading the tab.
        ShadowDialog.reset()
        page.list().row("Starter 单元 朗读短文").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.click_layout).performClick()
        // Read from the main screen's started queue, since the dialog starts the payment screen on
        // its behalf.
        assertEquals(PayForVipActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeworkInstructionsShowThenItStarts() {
        val (main, page) = classTab()
        page.list().row("Unit 1 人机对话：自我介绍").performClick()
        val info = next(main) as TestInfoActivity
        // Details load asynchronously, so the homework title being filled marks the screen as
        // ready before its other fields are checked.
        AppHost.waitFor { info.findViewById<TextView>(R.id.title_type).text.isNotEmpty() }
        assertEquals("人机对话", info.findViewById<TextView>(R.id.titile).text.toString())
        assertEquals("Unit 1 人机对话：自我介绍", info.findViewById<TextView>(R.id.title_type).text.toString())
        assertEquals("1题", info.findViewById<TextView>(R.id.topic_num).text.toString())
        assertEquals("10分", info.findViewById<TextView>(R.id.total_mark).text.toString())
        assertEquals("0次", info.findViewById<TextView>(R.id.answer_num).text.toString())
        // Stored before the tap so the start button reads it at click time; the speaking test does
        // the same before starting.
        SPUtils.getInstance().put("FIRST_EXAM", "1")
        info.findViewById<View>(R.id.start_exam).performClick()
        // Lets the click's posted work run so the start has happened before the queue is read.
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(info).nextStartedActivity
        // These ids come from the seeded homework and its class assignment. They are carried as
        // strings under these keys.
        assertEquals("101", intent.getStringExtra("homeworkId"))
        assertEquals("501", intent.getStringExtra("assignClassesId"))
    }

    @Test
    fun speakingHomeworkIsRecordedScoredAndSubmitted() {
        // Called before any screen opens so the recording and scoring done later use AppHost's
        // voice.
        AppHost.voice()
        // Every media file reports a 1000 ms duration, which gives the question audio the 1 s in
        // the timing below.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val (main, page) = classTab()
        page.list().row("Unit 1 人机对话：自我介绍").performClick()
        val info = next(main)
        AppHost.waitFor { info.findViewById<TextView>(R.id.title_type).text.isNotEmpty() }
        SPUtils.getInstance().put("FIRST_EXAM", "1")
        info.findViewById<View>(R.id.start_exam).performClick()
        val machine = next(info) as ManMachineActivity
        val questions = machine.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.topic_page)
        // The question pages fill asynchronously; the countdown is only meaningful once there is a
        // page.
        AppHost.waitFor { (questions.adapter?.itemCount ?: 0) > 0 }
        // 2 s before the question's audio, 1 s of audio, 3 s to prepare; then the recording
        val ring = machine.findViewById<CircularProgressView2>(R.id.record_img)
        // 2 + 1 + 3 = 6 s before the ring shows, so eight 1 s steps leave 2 s of margin. Once the
        // ring is visible no more time is passed, so the recording is not carried past its start.
        repeat(8) { if (ring.visibility != View.VISIBLE) pass(1000) }
        assertEquals(View.VISIBLE, ring.visibility)
        // Real wall-clock time, not looper time, so the recording has captured some audio before
        // the ring tap stops it.
        Thread.sleep(600)
        // Tapping the ring ends the recording, which then leads on to the result screen.
        ring.performClick()
        val result = next(machine) as HomeWorkResultActivity
        AppHost.waitFor { result.findViewById<TextView>(R.id.score).text.isNotEmpty() }
        // 0.8 of a clear voice on a 10-mark question, at a pass rate of 60%
        assertEquals("8.0", result.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("0", result.findViewById<TextView>(R.id.wrong_question).text.toString())
        assertEquals("恭喜你已经完成老师布置的作业", result.findViewById<TextView>(R.id.tips).text.toString())
        // it has left the list of homework to do
        assertTrue("Unit 1 人机对话：自我介绍" !in classTab().second.list().names())
    }

    @Test
    fun aRecordingUploadsWithTheServersToken() {
        // The token request needs the logged-in user stored first.
        login()
        var token: String? = null
        TestMainModel().getUploadToken(object : MyCallBack<String>() {
            override fun success(data: String?) { token = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { token != null }
        // 3000 bytes of a repeating 0..255 pattern, so the byte-for-byte comparison below would
        // notice a truncated or altered upload.
        val recording = File(app.filesDir, "answer.mp3").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        var uploaded: String? = null
        // Any upload failure turns into an AssertionError through onFail.
        QiNiuUpLoadUtil.upload(token!!, recording, recording.name, object : Callback {
            override fun onSuccess(url: String) = run { uploaded = url }
            override fun onFail(msg: String) = throw AssertionError(msg)
        })
        AppHost.waitFor { uploaded != null }
        // The key is the URL's last path segment. Only its ending is checked, since the uploader
        // may put something before the file name.
        val key = uploaded!!.substringAfterLast('/')
        assertTrue(key.endsWith("answer.mp3"))
        // Fetches what the server stored under the key and compares it with the local file.
        val stored = java.net.URL(server.uploaded(key)!!).readBytes()
        assertTrue(stored.contentEquals(recording.readBytes()))
    }

    /** The class tab's list of homework done (or expired), from its button. */
    private fun doneList(button: Int): Activity {
        // A new class tab for each call: each call logs in again and the lists are fetched afresh
        // from the server.
        val (main, page) = classTab()
        page.requireView().findViewById<View>(button).performClick()
        // Each of the page's buttons opens its list as a new Activity.
        return next(main)
    }

    /**
     * A RecyclerView of the given id in this Activity.
     */
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    /** A member's done homework 'Starter 单元 人机对话', its result page. */
    private fun doneResult(): Activity {
        // Membership is granted on the server before login, so the tap opens the result instead of
        // the gate dialog shown in theAnalysisIsBehindTheVipGate.
        server.grantVip("13800000001")
        val done = doneList(R.id.completed)
        done.list(R.id.completed_list).row("Starter 单元 人机对话").performClick()
        return next(done)
    }

    @Test
    fun doneHomeworksResultIsShownRedoneAndAnalysed() {
        val result = doneResult()
        AppHost.waitFor { result.findViewById<TextView>(R.id.score).text.isNotEmpty() }
        // 9 of 10 marks. The 1分35秒 below is 95 s as minutes and seconds, the same attempt counted
        // in the growth record.
        assertEquals("9.0", result.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("0", result.findViewById<TextView>(R.id.wrong_question).text.toString())
        assertEquals("1分35秒", result.findViewById<TextView>(R.id.time).text.toString())
        assertEquals("恭喜你已经完成老师布置的作业", result.findViewById<TextView>(R.id.tips).text.toString())
        // the answer analysis: its question
        result.findViewById<View>(R.id.send_btn).performClick()
        // The analysis screen, opened from the result's send button.
        val analysis = next(result)
        val pages = analysis.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.topic_page)
        AppHost.waitFor { (pages.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, pages.adapter!!.itemCount)
        // redo: the homework's instructions again
        result.findViewById<View>(R.id.pre_view).performClick()
        // Redo starts the instructions screen again for the same homework. This extra's key is
        // spelled homeWorkId, unlike the homeworkId read in homeworkInstructionsShowThenItStarts.
        val info = next(result)
        assertEquals("104", info.intent.getStringExtra("homeWorkId"))

        // a word homework's analysis: each word with its score
        val words = doneList(R.id.completed)
        words.list(R.id.completed_list).row("Starter 单元 单词跟读").performClick()
        val wordResult = next(words)
        AppHost.waitFor { wordResult.findViewById<TextView>(R.id.score).text.isNotEmpty() }
        // 4.5 + 2.5 = 7.0 marks over the two words checked below; one of the two counts as wrong.
        assertEquals("7.0", wordResult.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("1", wordResult.findViewById<TextView>(R.id.wrong_question).text.toString())
        wordResult.findViewById<View>(R.id.send_btn).performClick()
        val jieXi = next(wordResult)
        // an analysis hands nothing in
        assertFalse(AppHost.visibleTexts(jieXi.window.decorView).contains("提交"))
        val wordPages = jieXi.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.topic_page)
        AppHost.waitFor { (wordPages.adapter?.itemCount ?: 0) > 0 }
        val scores = mutableListOf<String>()
        AppHost.waitFor {
            // A ViewPager2's first child is its internal RecyclerView. Its holder at position 0 is
            // the first page, and preview_page is the word list inside that page.
            val list = (wordPages.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.preview_page)
            // Cleared on each poll, so a partly laid-out list never leaves stale or doubled
            // entries.
            scores.clear()
            list?.let { (0 until it.childCount).forEach { i -> scores += it.getChildAt(i).text(R.id.tv_word) + " " + it.getChildAt(i).text(R.id.tv_score) } }
            scores.size == 2
        }
        // The words are in list order, each with its own score.
        assertEquals(listOf("hello 4.5分", "goodbye 2.5分"), scores)
    }

    @Test
    fun theAnalysisIsBehindTheVipGate() {
        // No membership is granted here, so the tap opens the gate dialog instead of the result.
        val done = doneList(R.id.completed)
        ShadowDialog.reset()
        done.list(R.id.completed_list).row("Starter 单元 人机对话").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.click_layout).performClick()
        assertEquals(PayForVipActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
    }

    @Test
    fun doneHomeworkIsSelectedAndDeletedAndExpiredIsListed() {
        val done = doneList(R.id.completed)
        // Only this class's done homework, in this order.
        assertEquals(listOf("Starter 单元 单词跟读", "Starter 单元 人机对话"), done.list(R.id.completed_list).names())
        // Enters edit mode, which shows a selection circle on each row.
        done.findViewById<View>(R.id.right_text1).performClick()
        val chosen = done.list(R.id.completed_list).row("Starter 单元 人机对话")
        // editing: each row's selection circle in its own room, before the homework
        AppHost.waitFor { chosen.findViewById<View>(R.id.select_img).isShown }
        // The circle's right edge must not pass the content's left edge, so the two don't overlap.
        assertTrue(chosen.findViewById<View>(R.id.select_img).right <= chosen.findViewById<View>(R.id.content_layout).left)
        // In edit mode a row tap selects it instead of opening it.
        chosen.performClick()
        done.findViewById<View>(R.id.delete_red).performClick()
        // Confirms the delete in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        // The list updates after the server answers, so the new names are waited for.
        AppHost.waitFor { done.list(R.id.completed_list).names() == listOf("Starter 单元 单词跟读") }
        // the server keeps it deleted
        assertEquals(listOf("Starter 单元 单词跟读"), doneList(R.id.completed).list(R.id.completed_list).names())

        // The expired button opens a list with the same list id.
        val expired = doneList(R.id.expired)
        val rows = expired.list(R.id.completed_list).rows()
        // Names are read from the row views shown, not from adapter data.
        assertEquals(listOf("Unit 2 人机对话：问路"), rows.map { it.text(R.id.name) })
        assertEquals("已过期", rows.single().text(R.id.homework_state))
    }

    @Test
    fun growthRecordShowsThisMonthsHomework() {
        val record = doneList(R.id.growth_record)
        AppHost.waitFor { record.findViewById<TextView>(R.id.times).text.isNotEmpty() }
        // this month: 9 of 10 in 95 s and 7 of 10 in 40 s
        assertEquals("2", record.findViewById<TextView>(R.id.times).text.toString())
        // Average score rate of 9/10 and 7/10: (90 + 70) / 2 = 80.0.
        assertEquals("80.0", record.findViewById<TextView>(R.id.avg_score).text.toString())
        // Average time (95 + 40) / 2 = 67.5, shown as 67 with the fraction dropped.
        assertEquals("67", record.findViewById<TextView>(R.id.cost_time).text.toString())
        assertEquals("李明", record.findViewById<TextView>(R.id.student_id).text.toString())
    }

    @Test
    fun wordHomeworkIsReadWordByWordScoredAndSubmitted() {
        // Gives the word recordings the voice that yields the 0.8 scores checked below.
        AppHost.voice()
        val (main, page) = classTab()
        page.list().row("Unit 1 重点单词跟读").performClick()
        val reading = next(main)
        val pages = reading.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.topic_page)
        var words: RecyclerView? = null
        AppHost.waitFor {
            // The first page's word list, reached the same way as in the analysis above; the wait
            // ends once both words are laid out.
            words = (pages.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.preview_page)
            (words?.childCount ?: 0) == 2
        }
        val list = words!!
        assertEquals(listOf("apple", "banana"), (0 until list.childCount).map { list.getChildAt(it).text(R.id.tv_word) })
        for (i in 0 until 2) {
            // The first tap starts recording that word, and the button label changing marks the
            // start.
            list.getChildAt(i).findViewById<View>(R.id.tv_record).performClick()
            AppHost.waitFor { list.getChildAt(i).text(R.id.tv_record) == "结束" }
            // Real time for the recording to capture audio before the second tap stops it.
            Thread.sleep(400)
            list.getChildAt(i).findViewById<View>(R.id.tv_record).performClick()
            // The score view appears once that word's evaluation has come back.
            AppHost.waitFor { list.getChildAt(i).findViewById<View>(R.id.tv_score).visibility == View.VISIBLE }
        }
        // 0.8 of a clear voice on words of 5 marks
        assertEquals(listOf("4.0分", "4.0分"), (0 until list.childCount).map { list.getChildAt(it).text(R.id.tv_score) })
        // Cleared so the latest dialog is the one the next tap opens.
        ShadowDialog.reset()
        reading.findViewById<View>(R.id.copy_text).performClick()
        // Confirms the submission in the dialog, which then leads on to the result screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select_photo).performClick()
        val result = next(reading)
        AppHost.waitFor { result.findViewById<TextView>(R.id.score).text.isNotEmpty() }
        assertEquals("8.0", result.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("恭喜你已经完成老师布置的作业", result.findViewById<TextView>(R.id.tips).text.toString())
        // the reading screen keeps the words, without the answers, for the next time
        AppHost.waitFor { ShadowDialog.getShownDialogs().any { (it as? android.app.AlertDialog)?.let { d -> shadowOf(d).message?.toString() == "保存成功" } == true } }
    }

    @Test
    fun wordsNotReadScoreNothingAndTheHomeworkStaysToDo() {
        val (main, page) = classTab()
        page.list().row("Unit 1 重点单词跟读").performClick()
        val reading = next(main)
        val pages = reading.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.topic_page)
        // Nothing is recorded: the words are submitted as soon as the page exists.
        AppHost.waitFor { (pages.adapter?.itemCount ?: 0) > 0 }
        ShadowDialog.reset()
        reading.findViewById<View>(R.id.copy_text).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select_photo).performClick()
        val result = next(reading)
        AppHost.waitFor { result.findViewById<TextView>(R.id.score).text.isNotEmpty() }
        // Both words unread: 0 marks and 2 wrong, below the pass rate, hence the unmet-requirement
        // tip.
        assertEquals("0.0", result.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("2", result.findViewById<TextView>(R.id.wrong_question).text.toString())
        assertEquals("您提交的作业未达到老师要求", result.findViewById<TextView>(R.id.tips).text.toString())
        AppHost.waitFor { ShadowDialog.getShownDialogs().any { (it as? android.app.AlertDialog)?.let { d -> shadowOf(d).message?.toString() == "保存成功" } == true } }
        // Unlike a passed submission, a failed one keeps the homework on the to-do list, now
        // marked as not met.
        assertEquals("未达标", classTab().second.list().row("Unit 1 重点单词跟读").text(R.id.homework_state))
    }

    /** Taps the shown text's nearest clickable view, as a finger on that word would. */
    private fun View.tapText(text: String) {
        // Depth-first: the first shown TextView whose whole text matches, searching children in
        // order.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        // When nothing matches, the error lists the visible texts, which shows what was on screen
        // instead.
        var v: View = find(this) ?: error("no \"$text\" in ${AppHost.visibleTexts(this)}")
        // Climbs to the nearest ancestor with a click listener, as a text label is often inside a
        // clickable layout.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // Lets the click's posted work run before the caller checks anything.
        ShadowLooper.idleMainLooper()
    }

    /** A practice paper handed in as the written and speaking tests hand it in. */
    private fun handIn(lesson: Int, paperId: String, answers: List<Pair<Int, String>>, score: String = "") {
        // Filled by the callback; the wait below ends only once the server has answered.
        var saved: SaveTestPaperBean? = null
        // One record per (question id, answer) pair. Each record gets the same answer time and the
        // same score, empty unless given.
        val records = answers.map { (id, answer) -> CommitTestPaperBean.Record(ownerAnswer = answer, testQuestionThreeId = id, answerTime = "100", score = score) }
        // A failed save throws out of fail, so the test stops at the hand-in that failed.
        TestMainModel().saveTestPaper(CommitTestPaperBean(lesson, 0, records, paperId), object : MyCallBack<SaveTestPaperBean>() {
            override fun success(data: SaveTestPaperBean?) { saved = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { saved != null }
    }

    @Test
    fun theRecordsCountThePracticeAttemptsAndListThemByKind() {
        // Logs in and opens the main screen; the homework page itself isn't needed.
        val (main, _) = classTab()
        // A written practice under lesson 3101 with four answers, then a speaking one under lesson
        // 5001 with one empty answer scored 1.
        handIn(3101, "701", listOf(70111 to "I'm", 70121 to "is", 70131 to "ABCD", 70141 to "A"))
        handIn(5001, "601", listOf(60111 to ""), score = "1")
        // The my tab, then its records entry; the idle lets the tab switch take effect before the
        // second tap.
        main.findViewById<View>(R.id.my_btn).performClick()
        ShadowLooper.idleMainLooper()
        main.findViewById<View>(R.id.cons_mine_record).performClick()
        val overview = next(main)
        // The counts arrive asynchronously, so the first one being filled marks them ready.
        AppHost.waitFor { overview.findViewById<TextView>(R.id.right_count).text.isNotEmpty() }
        assertEquals("1", overview.findViewById<TextView>(R.id.right_count).text.toString())
        assertEquals("1", overview.findViewById<TextView>(R.id.wrong_count).text.toString())
        assertEquals("8.0", overview.findViewById<TextView>(R.id.avg_score).text.toString())

        overview.findViewById<View>(R.id.look_for_record).performClick()
        val records = next(overview)
        val books = records.findViewById<RecyclerView>(R.id.question_rl)
        AppHost.waitFor { books.findViewHolderForAdapterPosition(0) != null }
        val book = books.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("七年级英语上册", book.text(R.id.book_name))
        // Expands the first book so its units are listed in the inner list.
        book.findViewById<View>(R.id.add_or_remove_layout).performClick()
        ShadowLooper.idleMainLooper()
        val unit = books.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.two_list).getChildAt(0)
        assertEquals("Unit 1 My name's Gina", unit.text(R.id.unit_name))
        unit.findViewById<View>(R.id.unit_name).performClick()
        val analysis = next(records)
        // The unit opens its analysis under the lesson id the first hand-in used.
        assertEquals(3101, analysis.intent.getIntExtra("classificationFourId", 0))

        // Switches the record list to the speaking kind by tapping that label.
        records.findViewById<View>(R.id.select_list).tapText("人机对话")
        // Waits until the first book shown is the speaking one.
        AppHost.waitFor { books.findViewHolderForAdapterPosition(0)?.itemView?.text(R.id.book_name) == "中考人机对话模拟" }
        // Only one book is left under that kind.
        assertEquals(1, books.adapter!!.itemCount)
    }

    @Test
    fun aDoneHomeworkRedoneASecondTimeKeepsItsClassAssignment() {
        // A member's done result, as in doneResult's other test.
        val result = doneResult()
        result.findViewById<View>(R.id.pre_view).performClick()
        // The class assignment travels as a Long under this key, unlike the string extra the to-do
        // start carries in homeworkInstructionsShowThenItStarts.
        assertEquals(504L, next(result).intent.getLongExtra("assignClassesId", 0))
        // back from the instructions, redo again
        result.findViewById<View>(R.id.pre_view).performClick()
        // next has already taken the first start off the queue, so this checks the second redo's
        // own Intent.
        assertEquals(504L, next(result).intent.getLongExtra("assignClassesId", 0))
    }
}
