/*
 * Walks the exam and competition screens under Robolectric against the server from
 * AppHost.install, reading outcomes from the screens, from toasts and from the server's stored
 * arrays such as examStudents and examRecords. The helpers build on each other: loggedIn stores a
 * token and a student id, main opens the main screen, competition picks one of the two
 * competitions on the exam tab, and papers goes on to the second round's paper list. Each list is
 * waited on until its adapter holds the expected count, then laid out by hand so its view holders
 * exist. The spoken-paper tests feed in a voice through AppHost.voice and clear
 * ShadowAudioRecord's source in finally.
 */
package com.example.open_main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.host.AppHost
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.main.R
import com.example.open_main.activity.ExamInfoActivity
import com.example.open_main.activity.ExamListActivity
import com.example.open_main.activity.ExamSignUpActivity
import com.example.open_main.activity.MainActivity
import com.example.open_main.activity.SignUpSuccessActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.activity.TestMainActivity
import com.example.open_main.activity.ManMachineActivity
import com.example.open_main.activity.WaitPaperSubmitActivity
import com.example.open_main.fragment.ExamFragment
import com.example.open_main.modules.pay.PayBottomDialogFragment
import com.example.open_main.activity.ExamPassListActivity
import com.example.open_main.modules.admission.AdmissionActivity
import com.example.open_main.modules.exam.ExamPagingActivity
import com.example.open_main.modules.microphone.MicrophoneActivity
import com.liulishuo.okdownload.OkDownloadProvider
import org.robolectric.shadows.ShadowAudioRecord
import com.example.open_main.modules.examresult.ExamResultActivity
import com.example.open_main.modules.mycompetition.MyCompetitionActivity
import com.example.open_main.modules.scorequery.ScoreQueryActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.concurrent.TimeUnit

/** The exam and competition jobs, each through its screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ExamJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppHost.install(app)

    /**
     * The field is static, so setBoolean takes null for its object, and isAccessible lets it be
     * written whatever its visibility.
     */
    init {
        // PermissionX drops a request while one it started is unanswered (a static flag), which
        // screens opened by earlier test classes in this JVM may leave set
        com.permissionx.guolindev.request.PermissionBuilder::class.java.getDeclaredField("inRequestFlow")
            .apply { isAccessible = true }.setBoolean(null, false)
    }

    @After
    fun tearDown() = server.stop()

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The next screen this one starts, once it has. */
    private fun Activity.next(): Intent {
        var intent: Intent? = null
        AppHost.waitFor { intent = shadowOf(this).nextStartedActivity ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        AppHost.waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** The rows of a list once it shows [count] items, laid out. */
    private fun RecyclerView.rows(count: Int): List<View> {
        // Waits until the adapter holds exactly count items. Fewer or more keep it waiting.
        AppHost.waitFor { (adapter as BaseQuickAdapter<*, *>).data.size == count }
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080 by 8000 pixels, tall enough for every row these tests expect. A position
        // left out of layout would make findViewHolderForAdapterPosition return null and the !!
        // throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return (0 until count).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Unlike the login tests' helper, this one also stores the student id, which signUp assumes is
     * 1.
     */
    private fun loggedIn() {
        var answer: UserInfoBean? = null
        LoginModel().loginbypwd("13800000001", "123456", object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) { answer = data }
            override fun fail(e: ApiException) = throw e
        })
        AppHost.waitFor { answer != null }
        SPUtils.getInstance().put("token", answer!!.data.token)
        SPUtils.getInstance().put("student_id", answer!!.data.studentDTO.id)
    }

    /** The main screen, after the app's start with a stored login. */
    private fun main(): MainActivity {
        loggedIn()
        return open(MainActivity::class.java)
    }

    /** From the app's exam tab, the stage list of a competition: 0 the national one, 1 the spring one. */
    private fun competition(index: Int = 0): ExamListActivity {
        val main = main()
        main.click(R.id.exam_btn)
        ShadowLooper.idleMainLooper()
        val fragment = main.currentFragment as ExamFragment
        // rows(2) expects exactly two competitions, and index follows their order on screen,
        // newest first.
        val row = fragment.requireView().findViewById<RecyclerView>(R.id.exam_list).rows(2)[index]
        // The tap goes to the row's cons_item view, the same view
        // examTabListsTheCompetitionsNewestFirst taps.
        row.findViewById<View>(R.id.cons_item).performClick()
        return open(ExamListActivity::class.java, main.next())
    }

    /**
     * The default of 3 matches the national competition's stages. The spring competition is read
     * with 1.
     */
    private fun ExamListActivity.stages(count: Int = 3) = findViewById<RecyclerView>(R.id.exam_list).rows(count)

    /** The papers of the national competition's second round, which the student has signed up for. */
    private fun papers(): ExamPagingActivity {
        val list = competition()
        // Reset, so the grade-check dialog read below is the one this tap opened.
        ShadowDialog.reset()
        // Index 1 is the second round, whose button starts the exam for this signed-up student.
        list.stages()[1].findViewById<View>(R.id.sign_up_btn).performClick()
        // the grade check before an exam: "是" goes on
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        return open(ExamPagingActivity::class.java, list.next())
    }

    /** Picks the first item of the sign-up form's pickers, row by row. */
    private fun ExamSignUpActivity.pick(row: Int) {
        ShadowDialog.reset()
        // a tap before the area choices have come shows nothing: a second later, tap again, as a person would
        var tapped = 0L
        AppHost.waitFor {
            if (System.currentTimeMillis() - tapped > 1000) { click(row); tapped = System.currentTimeMillis() }
            ShadowDialog.getLatestDialog() != null
        }
        val dialog = ShadowDialog.getLatestDialog()
        // The area picker is an AlertDialog confirmed by its positive button. The other pickers
        // are custom dialogs confirmed by okbtn.
        if (dialog is AlertDialog) dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        else dialog.findViewById<View>(R.id.okbtn).performClick()
        // Idling runs the work the choice queued, so the form's fields are updated before the
        // caller reads them.
        ShadowLooper.idleMainLooper()
    }

    /** What the server stored of the student's sign-up for a stage. */
    private fun signUp(stage: Int) = server.array("examStudents").last { it["studentId"].asInt == 1 && it["stageDetailId"].asInt == stage }

    @Test
    fun examTabListsTheCompetitionsNewestFirst() {
        loggedIn()
        val main = open(MainActivity::class.java)
        main.click(R.id.exam_btn)
        ShadowLooper.idleMainLooper()
        val fragment = main.currentFragment as ExamFragment
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.exam_list).rows(2)
        assertEquals("2026年全国中学生英语能力竞赛", rows[0].text(R.id.tv_item_title))
        assertEquals("2026年春季英语口语挑战赛", rows[1].text(R.id.tv_item_title))
        assertEquals("主办单位: 全国中学英语教学研究会", rows[0].text(R.id.tv_item_unit))
        assertEquals("竞赛日期: 2026-10-01~2027-01-31", rows[0].text(R.id.tv_item_time))
        // The height is read after rows() laid the list out, so a row that collapsed to nothing
        // fails here.
        assertTrue(rows[0].height >= 48)

        rows[0].findViewById<View>(R.id.cons_item).performClick()
        val intent = main.next()
        assertEquals(ExamListActivity::class.java.name, intent.component!!.className)
        // The competition id travels as a String extra, "1" here, together with its title.
        assertEquals("1", intent.getStringExtra("examinationId"))
        assertEquals("2026年全国中学生英语能力竞赛", intent.getStringExtra("examinationTitle"))
    }

    @Test
    fun aCompetitionShowsItsStagesAndItsInfoPage() {
        val list = competition()
        assertEquals("2026年全国中学生英语能力竞赛", list.text(R.id.titile))
        val stages = list.stages()
        assertEquals(listOf("参赛阶段：初赛", "参赛阶段：复赛", "参赛阶段：决赛"), stages.map { it.text(R.id.exam_qualifications) })
        // Each stage's button opens a different path: the first round opens the promotion list,
        // the second starts the exam, and the third opens the sign-up form.
        assertEquals(listOf("晋级名单", "开始考试", "立即报名"), stages.map { it.text(R.id.sign_up_btn) })
        assertTrue(stages.all { it.findViewById<View>(R.id.sign_up_btn).height >= 48 })
        assertEquals("个人考试信息", list.text(R.id.complate_exam_info))

        list.click(R.id.exam_analysis)
        val info = open(ExamInfoActivity::class.java, list.next())
        assertEquals("赛事详情", info.text(R.id.tilt_tv))
        assertTrue(info.text(R.id.tv_content).contains("竞赛分初赛、复赛、决赛三个阶段"))
    }

    @Test
    fun signingUpForAFreeStageOpensItsExamWhosePaperIsHandedInAfterTheMicrophoneCheck() {
        // Index 1 is the spring competition, which has one stage, read with stages(1).
        val list = competition(1)
        list.stages(1)[0].findViewById<View>(R.id.sign_up_btn).performClick()
        val form = open(ExamSignUpActivity::class.java, list.next())
        assertEquals("立即报名", form.text(R.id.btn_commit))
        // The form arrives filled from the stored profile, so the wait is for its name.
        AppHost.waitFor { form.text(R.id.hint_text) == "李明" }
        assertEquals("海淀实验中学", form.text(R.id.school_name))

        form.findViewById<EditText>(R.id.hint_text).setText("李小明")
        form.pick(R.id.select_area)
        assertEquals("北京市--海淀区", form.text(R.id.area))
        // Choosing an area clears the school, which must be picked again before grade and class.
        assertEquals("", form.text(R.id.school_name))
        form.pick(R.id.select_school)
        form.pick(R.id.selct_grade)
        form.pick(R.id.select_class)
        assertEquals("海淀实验中学", form.text(R.id.school_name))
        form.click(R.id.btn_commit)
        val success = open(SignUpSuccessActivity::class.java, form.next())
        // The success screen receives testPaperId "201", the same number signUp looks up as the
        // stage's stageDetailId.
        assertEquals("201", success.intent.getStringExtra("testPaperId"))
        assertEquals("李小明", signUp(201)["realname"].asString)
        // This free stage's sign-up is stored with status 4. The unpaid stage in
        // signingUpForAPaidStageCreatesAnUnpaidOrder keeps status 1.
        assertEquals(4, signUp(201)["status"].asInt)
        // The list screen, still open underneath, changes its button once the sign-up is stored.
        AppHost.waitFor { list.stages(1)[0].text(R.id.sign_up_btn) == "开始考试" }

        // its one paper, an ordinary one: 开始考试 → "是" → the paper → the microphone check → the test, answered aloud
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // The download library's content provider is set up before the exam screens open. The
        // media player reports one second of audio, so each prompt can finish.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The permissions are granted up front, so the exam screens find them already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE)
        ShadowDialog.reset()
        list.stages(1)[0].findViewById<View>(R.id.sign_up_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        val papers = open(ExamPagingActivity::class.java, list.next())
        papers.findViewById<RecyclerView>(R.id.recycler_view).rows(1)[0].findViewById<View>(R.id.tv_start_exam).performClick()
        val info = open(TestInfoActivity::class.java, papers.next())
        AppHost.waitFor { info.text(R.id.title_type) == "海选 口语试卷" }
        info.click(R.id.start_exam)
        val check = open(MicrophoneActivity::class.java, info.next())
        AppHost.voice()
        // finally clears the audio source even when a step fails, so later tests do not record
        // this voice.
        try {
            check.click(R.id.card_start_record)
            ShadowLooper.idleMainLooper()
            // Real time passes between starting the check's recording and tapping the wave view.
            Thread.sleep(100)
            check.click(R.id.waveLineView)
            AppHost.waitFor { check.findViewById<View>(R.id.tv_start_exam).isShown }
            check.click(R.id.tv_start_exam)
            val machine = open(ManMachineActivity::class.java, check.next())
            val ring = machine.findViewById<View>(R.id.record_img)
            // stepUntil is used while the prompt audio and the preparation time run, until the
            // recording ring shows.
            AppHost.stepUntil { ring.visibility == View.VISIBLE }
            // The 600 ms pause lets the recording run before the ring is tapped.
            Thread.sleep(600)
            ring.performClick()
            val wait = open(WaitPaperSubmitActivity::class.java, machine.next())
            AppHost.waitFor { wait.text(R.id.submit_tips) == "答题成功" }
            wait.click(R.id.to_result)
        } finally { ShadowAudioRecord.clearSource() }
        // the recording, uploaded, is scored by its loudness: 0.8 of a clear voice on a 100-mark question
        assertEquals(2011, server.array("examRecords").last()["examPaperId"].asInt)
        assertEquals(80.0, server.array("examRecords").last()["score"].asDouble, 0.0)
        // back on the paper list: no attempt left, and the result shows
        val paper = papers.findViewById<RecyclerView>(R.id.recycler_view)
        // The paper's remaining-attempt text has to reach zero once this hand-in is stored.
        AppHost.waitFor { paper.rows(1)[0].text(R.id.tv_answer_times) == "剩余答题次数：0次" }
        paper.rows(1)[0].findViewById<View>(R.id.tv_look_result).performClick()
        val results = open(ExamResultActivity::class.java, papers.next())
        AppHost.waitFor { results.text(R.id.tv_exam_score) == "80" }
    }

    @Test
    fun signingUpForAPaidStageCreatesAnUnpaidOrder() {
        val list = competition()
        list.stages()[2].findViewById<View>(R.id.sign_up_btn).performClick()
        val form = open(ExamSignUpActivity::class.java, list.next())
        // The button label carries the stage's price, 30.0.
        assertEquals("立即报名(￥30.0)", form.text(R.id.btn_commit))
        AppHost.waitFor { form.text(R.id.hint_text) == "李明" }
        form.click(R.id.btn_commit)
        var sheet: PayBottomDialogFragment? = null
        // The pay sheet is a PayBottomDialogFragment added under the tag "dialog". The cast yields
        // null until it has been added.
        AppHost.waitFor { sheet = form.supportFragmentManager.findFragmentByTag("dialog") as PayBottomDialogFragment?; sheet != null }
        assertEquals("¥30.0", sheet!!.requireView().findViewById<TextView>(R.id.tv_pay_const).text.toString())
        // The order is the last entry of the server's orders array, and it has to stay unpaid with
        // payStatus 0.
        val order = server.data.getAsJsonArray("orders").last().asJsonObject
        assertEquals(0, order["payStatus"].asInt)
        assertEquals(30.0, order["amount"].asDouble, 0.0)
        assertEquals("考试支付", order["orderName"].asString)
        // unpaid: the stage still asks for the sign-up
        assertEquals(1, signUp(103)["status"].asInt)
        // Stage 103 is the national competition's third stage. Its list row keeps offering sign-up
        // while the order is unpaid.
        AppHost.waitFor { list.stages()[2].text(R.id.sign_up_btn) == "立即报名" }
    }

    @Test
    fun theServerRefusesASignUpWithoutAName() {
        val list = competition(1)
        list.stages(1)[0].findViewById<View>(R.id.sign_up_btn).performClick()
        val form = open(ExamSignUpActivity::class.java, list.next())
        AppHost.waitFor { form.text(R.id.hint_text) == "李明" }
        // The name is emptied only on the form, so the refusal has to come from the server.
        form.findViewById<EditText>(R.id.hint_text).setText("")
        assertEquals("提交失败，请检查报名信息", toastAfter { form.click(R.id.btn_commit) })
        assertEquals(null, shadowOf(form).nextStartedActivity)
        // No student has any record stored for stage 201.
        assertEquals(null, server.array("examStudents").lastOrNull { it["stageDetailId"].asInt == 201 })
    }

    /** Taps the option with [letter] of the only question on page [page] of the written test. */
    private fun TestMainActivity.choose(page: Int, letter: String) {
        val pager = findViewById<ViewPager2>(R.id.topic_page)
        // false jumps straight to the page with no smooth scroll, so no animation has to finish.
        pager.setCurrentItem(page, false)
        // Measures and lays out the whole window at 1080 by 1920 pixels, then idles the main
        // looper so queued layout work runs.
        fun laidOut() = window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            ShadowLooper.idleMainLooper()
        }
        // The first pass makes the pager's inner RecyclerView, its child 0, create the page's
        // holder. The second lays out the question and option lists nested inside that page.
        laidOut()
        val pageView = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!.itemView
        laidOut()
        // The page's question list holds one question, and its option rows are searched for the
        // one whose order_number shows letter. first throws if no row matches.
        val options = pageView.findViewById<RecyclerView>(R.id.item_toppic_list).getChildAt(0).findViewById<RecyclerView>(R.id.option_list)
        (0 until options.childCount).map { options.getChildAt(it) }.first { it.text(R.id.order_number) == letter }
            .findViewById<View>(R.id.item_question_list).performClick()
    }

    @Test
    fun aWrittenPaperIsTakenHandedInAndScoredAgainstTheStoredAnswers() {
        val papers = papers()
        // Index 1 is the written paper, whose tips give 30 minutes and 100 marks.
        val written = papers.findViewById<RecyclerView>(R.id.recycler_view).rows(2)[1]
        assertEquals("考前提示：答题时间30分钟，总分100分", written.text(R.id.tv_exam_tips))
        written.findViewById<View>(R.id.tv_start_exam).performClick()
        val info = open(TestInfoActivity::class.java, papers.next())
        AppHost.waitFor { info.text(R.id.title_type) == "复赛 笔试试卷" }
        assertEquals("2题", info.text(R.id.topic_num))
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE)
        info.click(R.id.start_exam)
        val test = open(TestMainActivity::class.java, info.next())
        // The pager holds one page per question, so the test waits for both before choosing.
        AppHost.waitFor { test.findViewById<ViewPager2>(R.id.topic_page).adapter!!.itemCount == 2 }
        // the first answer is right (A), the second wrong (B): 50 of 100
        test.choose(0, "A")
        test.choose(1, "B")
        test.click(R.id.commit_btn)
        AppHost.waitFor { test.isFinishing }
        assertEquals(50.0, server.array("examRecords").last()["score"].asDouble, 0.0)

        // back on the paper list: the paper can be taken once more, and its result shows
        val again = papers.findViewById<RecyclerView>(R.id.recycler_view)
        // Once this attempt is stored, the written paper offers another.
        AppHost.waitFor { again.rows(2)[1].text(R.id.tv_start_exam) == "再考一次" }
        again.rows(2)[1].findViewById<View>(R.id.tv_look_result).performClick()
        val results = open(ExamResultActivity::class.java, papers.next())
        AppHost.waitFor { results.text(R.id.tv_exam_score) == "50" }
    }

    /** The list's spoken paper opened from its intro, recording when its ring shows, for the student to tap in time. */
    private fun recordingTheSpokenPaper(): ManMachineActivity {
        val papers = papers()
        // The first tap expands the spoken paper's row, because only the last paper opens
        // expanded. The second tap starts it.
        papers.findViewById<RecyclerView>(R.id.recycler_view).rows(2)[0].performClick()
        papers.findViewById<RecyclerView>(R.id.recycler_view).rows(2)[0].findViewById<View>(R.id.tv_start_exam).performClick()
        val info = open(TestInfoActivity::class.java, papers.next())
        AppHost.waitFor { info.text(R.id.title_type) == "复赛 口语试卷" }
        SPUtils.getInstance().put("FIRST_EXAM", "1")
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE)
        info.click(R.id.start_exam)
        val machine = open(ManMachineActivity::class.java, info.next())
        // The pager has pages only after the questions have loaded. Until then its adapter may be
        // null, which is read as 0.
        AppHost.waitFor { (machine.findViewById<ViewPager2>(R.id.topic_page).adapter?.itemCount ?: 0) > 0 }
        // the question's audio, then time to prepare; then the recording
        val ring = machine.findViewById<View>(R.id.record_img)
        AppHost.stepUntil { ring.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, ring.visibility)
        // Returns with the recording 600 ms under way, so each caller only has to tap the ring.
        Thread.sleep(600)
        return machine
    }

    @Test
    fun aSpokenPaperIsRecordedHandedInAndScoredByItsLoudness() {
        AppHost.voice()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The count is taken first, so the wait below needs a record added by this hand-in, not
        // any earlier one.
        val before = server.array("examRecords").size
        val machine = recordingTheSpokenPaper()
        machine.click(R.id.record_img)
        assertEquals(WaitPaperSubmitActivity::class.java.name, machine.next().component!!.className)
        AppHost.waitFor { server.array("examRecords").size > before }
        // 0.8 of a clear voice on a 100-mark question
        assertEquals(80.0, server.array("examRecords").last()["score"].asDouble, 0.0)
        // 1021 is the second round's spoken paper, the one the later spoken-paper tests change by
        // id.
        assertEquals(1021, server.array("examRecords").last()["examPaperId"].asInt)
    }

    @Test
    fun aPapersResultsListTheStudentsRecordsWithTheBestScore() {
        val papers = papers()
        assertEquals("2026年全国中学生英语能力竞赛", papers.text(R.id.titile))
        val rows = papers.findViewById<RecyclerView>(R.id.recycler_view).rows(2)
        assertEquals(listOf("复赛 口语试卷", "复赛 笔试试卷"), rows.map { it.text(R.id.tv_title) })
        // the last paper opens expanded; a tap on the first opens it
        assertEquals("开始考试", rows[1].text(R.id.tv_start_exam))
        // The written paper has no record yet, so its result button shows a toast and opens
        // nothing.
        assertEquals("暂无成绩", toastAfter { rows[1].findViewById<View>(R.id.tv_look_result).performClick() })
        rows[0].performClick()
        val first = papers.findViewById<RecyclerView>(R.id.recycler_view).rows(2)[0]
        // The spoken paper already has a record on the server, so it offers a retake with one
        // attempt left.
        assertEquals("再考一次", first.text(R.id.tv_start_exam))
        assertEquals("剩余答题次数：1次", first.text(R.id.tv_answer_times))
        first.findViewById<View>(R.id.tv_look_result).performClick()

        val results = open(ExamResultActivity::class.java, papers.next())
        // The headline score is 72, and the single record row shows the same 72.0 with its finish
        // time.
        AppHost.waitFor { results.text(R.id.tv_exam_score) == "72" }
        val record = results.findViewById<RecyclerView>(R.id.recycler_view).rows(1)[0]
        assertEquals("复赛 口语试卷", record.text(R.id.tv_result_title))
        assertEquals("72.0分", record.text(R.id.tv_result_score))
        assertEquals("完成时间: 2026-12-05 09:30:00", record.text(R.id.tv_result_time))
    }

    @Test
    fun aStagesPromotionListShowsWhoAdvancesAndTheStudentsOwnResult() {
        val list = competition()
        // Stage 0's button opens the promotion list instead of a form.
        list.stages()[0].findViewById<View>(R.id.sign_up_btn).performClick()
        val pass = open(ExamPassListActivity::class.java, list.next())
        // totals of the first round (pass mark 120): 张华 180, 李明 164, 赵强 136, 王芳 95
        val rows = pass.findViewById<RecyclerView>(R.id.rank_list).rows(3)
        assertEquals(listOf("张华", "李明", "赵强"), rows.map { it.text(R.id.user_name) })
        assertEquals("李明", pass.text(R.id.user_name_self))
        // The student's own name and state are shown apart from the ranked rows.
        assertEquals("晋级", pass.text(R.id.self_state))
    }

    /** Mine → 我的竞赛. */
    private fun competitions(): MyCompetitionActivity {
        val main = main()
        main.click(R.id.my_btn)
        ShadowLooper.idleMainLooper()
        // After the tab switch, the ll_mine_game row is found in the current fragment.
        main.currentFragment.requireView().findViewById<View>(R.id.ll_mine_game).performClick()
        return open(MyCompetitionActivity::class.java, main.next())
    }

    @Test
    fun myCompetitionsShowTheScoresTheTicketAndTheCertificate() {
        val hub = competitions()
        // The visible texts are compared as a list, so both their order and their count matter.
        assertEquals(listOf("竞赛荣誉", "成绩查询", "准考证打印", "获奖证书打印"), AppHost.visibleTexts(hub.window.decorView))

        hub.click(R.id.tv_query_competition)
        val scores = open(ScoreQueryActivity::class.java, hub.next())
        AppHost.waitFor { scores.text(R.id.tv_user_name) == "李明" }
        assertEquals("准考证号：1010001", scores.text(R.id.tv_card_number))
        assertEquals("78.0分", scores.text(R.id.score_write))
        assertEquals("三等奖", scores.text(R.id.score_write_rank))
        assertEquals("86.0分", scores.text(R.id.score_listener))
        assertEquals("二等奖", scores.text(R.id.score_listener_rank))

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Each pair is a hub row and the exam number expected in the file it writes: 1020005 for
        // the first row, 1010001 for the second.
        for ((row, number) in listOf(R.id.tv_println_number to "1020005", R.id.tv_println_book to "1010001")) {
            hub.click(row)
            val pdf = open(AdmissionActivity::class.java, hub.next())
            // The screen shows the saved file's path after a fixed prefix, which is removed to
            // open the file.
            AppHost.waitFor { pdf.text(R.id.tv_admissions_tips).startsWith("保存路径是:") }
            val file = java.io.File(pdf.text(R.id.tv_admissions_tips).removePrefix("保存路径是:"))
            // ISO-8859-1 maps every byte to one character, so the binary file decodes without
            // error and its plain "Exam No:" text can be searched.
            assertTrue(file.readText(Charsets.ISO_8859_1).contains("Exam No: $number"))
            assertEquals(View.VISIBLE, pdf.findViewById<View>(R.id.tv_save).visibility)
        }
    }

    @Test
    fun withoutAnAwardTheCertificateScreenSaysThereIsNone() {
        // Every record of student 1 gets a score of 10 before any screen loads.
        server.array("examRecords").filter { it["studentId"].asInt == 1 }.forEach { it.addProperty("score", 10) }
        // main() is called for its login. The MainActivity it opens is not used.
        main()
        // The flag extra of 1 selects the certificate mode of AdmissionActivity that this test
        // checks.
        val screen = open(AdmissionActivity::class.java, Intent(app, AdmissionActivity::class.java).putExtra("flag", 1))
        AppHost.waitFor { screen.text(R.id.tv_empty_tips) == "暂无获奖证书" }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_container).visibility)
    }

    @Test
    fun aSpokenPaperTheServerRefusesIsNotShownAsAnswered() {
        AppHost.voice()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        try {
            val machine = recordingTheSpokenPaper()
            // the test's own change: meanwhile the paper's last attempt was used, so the server refuses this one
            server.array("examPapers").first { it["id"].asInt == 1021 }.addProperty("maxTimes", 1)
            machine.click(R.id.record_img)
            val wait = open(WaitPaperSubmitActivity::class.java, machine.next())
            // The test passes only if the wait for the success text fails, which runCatching
            // reports as isFailure instead of an error.
            assertTrue(runCatching { AppHost.waitFor { wait.text(R.id.submit_tips) == "答题成功" } }.isFailure)
        } finally { ShadowAudioRecord.clearSource() }
    }

    @Test
    fun aSpokenPaperWhoseRecordingFailsToUploadIsHandedInWithoutIt() {
        AppHost.voice()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // a paper of type 1, whose recording the app keeps and uploads itself
        server.array("examPapers").first { it["id"].asInt == 1021 }.addProperty("type", 1)
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        try {
            val machine = recordingTheSpokenPaper()
            // the test's own change: the upload service can't be reached
            SPUtils.getInstance().put("qiniu_up_host", server.baseUrl + "nowhere")
            machine.click(R.id.record_img)
            val wait = open(WaitPaperSubmitActivity::class.java, machine.next())
            AppHost.waitFor { wait.text(R.id.submit_tips) == "答题成功" }
        } finally { ShadowAudioRecord.clearSource() }
        assertEquals(1021, server.array("examRecords").last()["examPaperId"].asInt)
        // The paper is still handed in, and the record stored for 1021 has a score of 0.0.
        assertEquals(0.0, server.array("examRecords").last()["score"].asDouble, 0.0)
    }

    @Test
    fun leavingTheScoreQueryBeforeTheScoresComeKeepsTheAppRunning() {
        val hub = competitions()
        // a crash of the app reaches the main thread's handler
        var crash: Throwable? = null
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // The handler is swapped so that a crash on this thread is stored in crash instead of
        // ending the run. finally puts the old handler back for later tests.
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            // the server is slow: the student goes back before the scores come
            synchronized(server) {
                // The score screen is opened and destroyed inside synchronized(server), so any
                // server work that locks the same object has to wait until the screen is gone.
                hub.click(R.id.tv_query_competition)
                Robolectric.buildActivity(ScoreQueryActivity::class.java, hub.next()).setup().pause().stop().destroy()
            }
            // About two seconds of idling, 200 rounds of 10 ms, give a late answer time to reach
            // the destroyed screen through the main looper.
            repeat(200) { Thread.sleep(10); ShadowLooper.idleMainLooper() }
        } finally { thread.uncaughtExceptionHandler = handler }
        // No Throwable may have reached the handler.
        assertEquals(null, crash)
    }
}
