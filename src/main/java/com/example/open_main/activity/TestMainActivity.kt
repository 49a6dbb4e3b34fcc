/*
 * Runs one paper as a pager of big questions, in a mode chosen once from the intent extras:
 * testQuestionOneId first, then homeworkId, then a non-zero examId, and otherwise a plain paper.
 * Every mode loads through the presenter and lands in showpage. commit chooses its call from the
 * same extras, and a redo of wrong questions falls into the paper commit. Each success callback
 * posts refresh events, may open a result screen, and finishes. Time spent is measured from
 * startTime, which is taken when the activity object is created.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.SystemClock
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.presenter.TestMainPresent
import com.example.open_main.view.TestMainView
import org.greenrobot.eventbus.EventBus

/**
 * The written test: a paper's big questions one page at a time, answered on the page and handed
 * in at the end. It loads a paper, a homework's questions, an exam paper, or (with
 * testQuestionOneId) the wrong questions of a paper to do again.
 */
class TestMainActivity : BaseActivity(), TestMainView {
    private val testMainPresent = TestMainPresent()
    /**
     * elapsedRealtime is monotonic, so changing the device clock does not change the seconds sent
     * on commit.
     */
    private val startTime = SystemClock.elapsedRealtime()
    private val pager by lazy { findViewById<ViewPager2>(R.id.topic_page) }
    private val adapter by lazy { TestMainPageAdapter(R.layout.item_test_main_page_two) }

    override fun getLayoutId() = R.layout.activity_test_main

    override fun initView() {
        setDefaultStatusBar()
        initTitle(intent.getStringExtra("title") ?: "")
        testMainPresent.attachView(this)
        // The owner and activity are set before the pager gets its adapter, so every page bound
        // from the start has them.
        adapter.lifecycleOwner = this
        adapter.activity = this
        pager.adapter = adapter
        findViewById<TextView>(R.id.pre_btn).setOnClickListener { turn(-1) }
        findViewById<TextView>(R.id.next_btn).setOnClickListener { turn(1) }
        findViewById<TextView>(R.id.commit_btn).setOnClickListener { commit() }
        val totalNum = intent.getIntExtra("totalNum", 0)
        val homeworkId = intent.getStringExtra("homeworkId")
        val wrongId = intent.getStringExtra("testQuestionOneId")
        when {
            // The wrong-question id must parse as a Long, or toLong throws.
            !wrongId.isNullOrEmpty() -> testMainPresent.getWrongTestPaperContent(wrongId.toLong())
            !homeworkId.isNullOrEmpty() -> testMainPresent.getHomeWorkDate(totalNum, homeworkId, intent.getLongArrayExtra("bigQuest"))
            // An examId of 0, which is also the value when the extra is missing, means the paper
            // is not an exam.
            intent.getLongExtra("examId", 0) != 0L -> testMainPresent.getExamPagerListInfo(paperId())
            else -> testMainPresent.getnewpagedata(totalNum, paperId().toLongOrNull() ?: 0)
        }
    }

    /**
     * Reads paperId as text whatever type it was put as, whether Long, Int or String; a missing
     * extra gives "". Example: a Long 42 gives "42".
     */
    private fun paperId() = intent.extras?.get("paperId")?.toString() ?: ""

    private fun turn(step: Int) {
        adapter.setalltodefault()
        // Clamped to the pages that exist. Example: with 5 pages and page 4 showing, next stays on
        // 4; with no pages, the upper bound is held at 0.
        pager.currentItem = (pager.currentItem + step).coerceIn(0, (adapter.itemCount - 1).coerceAtLeast(0))
    }

    private fun commit() {
        adapter.setalltodefault()
        val data = adapter.data
        // Whole seconds since startTime, truncated: 95,400 ms gives 95.
        val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
        val homeworkId = intent.getStringExtra("homeworkId")
        when {
            // Homework commits send the seconds as text and need a numeric homeworkId.
            !homeworkId.isNullOrEmpty() -> testMainPresent.commitPaper(homeworkId.toLong(), data, seconds.toString())
            intent.getLongExtra("examId", 0) != 0L -> testMainPresent.commitExamPager(
                intent.getLongExtra("examId", 0), intent.getIntExtra("number", 0), paperId().toLongOrNull() ?: 0,
                intent.getLongExtra("schoolId", 0), intent.getLongExtra("stageId", 0), data, paperId()
            )
            // a paper's wrong questions done again carry their paper in the questions themselves
            else -> testMainPresent.commitPaper(
                paperId().ifEmpty { data.firstOrNull()?.testPaperId ?: "" }, intent.getIntExtra("classificationFourId", 0), intent.getIntExtra("number", 0), data,
                intent.getStringExtra("passRate") ?: "60", seconds
            )
        }
    }

    override fun showpage(mutableList: MutableList<QuestionListBean>) {
        adapter.setList(mutableList)
    }

    override fun showMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun exit() = finish()

    override fun finishPage() = finish()

    override fun jumptoSuccessPage(data: SaveTestPaperBean) {
        // RefreshTestInfo is posted before the score screen opens and this screen finishes.
        EventBus.getDefault().post(Event.RefreshTestInfo())
        // paperId falls back to the first question's testPaperId, and to 0 if that is not a
        // number, so a redo without paperId still passes the paper its questions belong to.
        startActivity(Intent(this, ExamScoreActivity::class.java)
            .putExtra("classificationFourId", intent.getIntExtra("classificationFourId", 0))
            .putExtra("number", intent.getIntExtra("number", 0))
            .putExtra("paperId", paperId().ifEmpty { adapter.data.firstOrNull()?.testPaperId ?: "" }.toLongOrNull() ?: 0))
        finish()
    }

    override fun jumpToHomeWorkSuccess() {
        startActivity(Intent(this, HomeWorkResultActivity::class.java)
            .putExtra("assignClassesId", intent.getStringExtra("assignClassesId")))
        EventBus.getDefault().post(Event.ReFreshStudyProgress())
        EventBus.getDefault().post(Event.RefreshTestInfo())
        finish()
    }

    override fun examSubmitSuccess() {
        // the exam's paper list shows the new attempt, as after a spoken paper (WaitPaperSubmitActivity)
        EventBus.getDefault().post(Event.ReFreshExamList())
        EventBus.getDefault().post(Event.RefreshTestInfo())
        finish()
    }

    /**
     * A null error shows as an empty toast.
     */
    override fun showerr(err: String?) = showMsg(err ?: "")

    override fun destoryData() {
        // setalltodefault runs once more as the screen is destroyed, as it does before each page
        // turn and each commit.
        adapter.setalltodefault()
    }
}
