/*
 * Shows the result of one practice exam. initView creates the presenter, attaches this screen as
 * its view and requests the score, passing the "classificationFourId" and "number" extras as
 * strings. The presenter answers through showresult, which fills the score, pass, count and
 * average labels and sets the circular wave's fill level to score divided by total score. The
 * click listeners pass the incoming "classificationFourId" on to the analysis, ranking and record
 * screens, while the error-list screen is opened with no extras. The loading and error callbacks
 * do nothing.
 */
package com.example.open_main.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.example.common.core.AppUtil
import com.example.common.core.BaseActivity
import com.example.common.util.WaveHelper
import com.example.main.R
import com.example.open_main.bean.ExciseResultBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.presenter.ExamScorePresent
import com.example.open_main.view.ExamScoreView
import com.gelitenight.waveview.library.WaveView
import kotlinx.android.synthetic.main.activity_exam_score.*

class ExamScoreActivity : BaseActivity(), ExamScoreView {
    override fun getLayoutId(): Int {
        return R.layout.activity_exam_score
    }

    // Created and attached in initView, so it must exist before getExamScore is called there.
    private lateinit var examScorePresent: ExamScorePresent

    //水波波浪
    private var mBorderWidth = 10
    // Null until setWav runs; it is rebuilt and started each time a result arrives.
    private var mWaveHelper: WaveHelper? = null
    // Border colour given, together with mBorderWidth, to setBorder in setWav.
    private var mBorderColor = Color.parseColor("#22ffffff")
    // Read from the serializable "item" extra in initData; it stays null when that extra is
    // absent.
    private var testItem: SaveTestPaperBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_44A6FF,false)
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
        exam_analysis.setOnClickListener {
            val intent = Intent()
            // The analysis screen gets the category as an Int and the paper id as a Long; a
            // missing extra arrives as 0.
            intent.putExtra("classificationFourId", getIntent().getIntExtra("classificationFourId", 0))
            intent.putExtra("paperId", getIntent().getLongExtra("paperId", 0))
            intent.setClass(this@ExamScoreActivity, TestAnalysisActivity::class.java)
            startActivity(intent)
        }
        wrong_question_list.setOnClickListener {
            val intent = Intent()
            intent.setClass(this@ExamScoreActivity, ErrorProblemActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
        super.initData()
        jump_to_rankList.setOnClickListener {
            val intent = Intent()
            // Passed on as a String here, unlike the Int sent to the analysis screen, so a missing
            // id arrives as "0".
            intent.putExtra("classificationFourId", getIntent().getIntExtra("classificationFourId", 0).toString())
            intent.setClass(this@ExamScoreActivity, RankListActivity::class.java)
            startActivity(intent)

        }
        exam_record.setOnClickListener {
            val intent = Intent()
            intent.putExtra("classificationFourId", getIntent().getIntExtra("classificationFourId", 0).toString())
            intent.putExtra("title","做题记录")
            intent.setClass(this@ExamScoreActivity, TestRecordActivity::class.java)
            startActivity(intent)
        }
        testItem = intent.getSerializableExtra("item") as SaveTestPaperBean?
    }

    override fun initView() {
        examScorePresent = ExamScorePresent()
        examScorePresent.attachView(this)
        intent.putExtra("classificationFourId", getIntent().getIntExtra("classificationFourId", 0))
        intent.putExtra("number", getIntent().getIntExtra("number", 0))
        // Both values are turned into strings for the request; a missing extra becomes "0".
        examScorePresent.getExamScore(getIntent().getIntExtra("classificationFourId", 0).toString(), getIntent().getIntExtra("number", 0).toString())


    }

    private fun setWav(ratio: Float) {
        // post defers the setup until the view is attached to the window, so the wave is drawn at
        // its real size.
        exam_waveLineView.post {
            exam_waveLineView.waterLevelRatio = ratio
            exam_waveLineView.setShapeType(WaveView.ShapeType.CIRCLE)
            //波浪颜色
            exam_waveLineView.setWaveColor(
                Color.parseColor("#44C4E3FF"),
                Color.parseColor("#55C4E3FF")
            )
            // Replaces the initial width of 10 with 13 dp converted to pixels for the current
            // screen density.
            mBorderWidth = AppUtil.INSTANCE.dp2px(this, 13f)
            exam_waveLineView.setBorder(mBorderWidth, mBorderColor)
            mWaveHelper = WaveHelper(exam_waveLineView)
            mWaveHelper?.start()
        }
    }

    override fun destoryData() {
    }

    override fun showresult(data: ExciseResultBean) {
        paper_score.setText(data.data.score.toString())
        pass_times.setText(data.data.passNumber.toString())
        num2.setText(data.data.countNumber.toString())
        num3.setText(data.data.avgScore.toString())
        // The fill ratio is score over total, so a score of 72 out of 100 gives a water level of
        // 0.72.
        setWav(data.data.score / data.data.totalScore)
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {

    }

}
