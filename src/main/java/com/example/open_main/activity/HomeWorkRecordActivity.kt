/*
 * Shows a student's homework analysis: counts of passed and wrong items, total and average scores,
 * and a written analysis. initView creates the presenter, attaches this activity and asks for the
 * analysis, which then comes in through showdata. One button opens the full record list and the
 * other closes the screen. The loading and error callbacks are empty, so nothing is shown while
 * loading or when the request fails.
 */
package com.example.open_main.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.bean.UserHomeAnalyseBean
import com.example.open_main.presenter.HomeWorkRecordPresent
import com.example.open_main.view.HomeWorkRecoreView

class HomeWorkRecordActivity : BaseActivity() , HomeWorkRecoreView{
    /**
     * Created and used only in initView.
     */
    private lateinit var homeWorkRecordPresent: HomeWorkRecordPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_home_work_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
    }

    override fun initView() {
        homeWorkRecordPresent = HomeWorkRecordPresent()
        homeWorkRecordPresent.attachView(this)
        homeWorkRecordPresent.getUserTestAnalyse()
    }

    override fun initListener() {
        super.initListener()
        // Opens the list screen on top of this one, so pressing back returns here.
        findViewById<TextView>(R.id.look_for_record).setOnClickListener {
            startActivity(Intent(this@HomeWorkRecordActivity,HomeWorkRecordListActivity::class.java))
        }
        findViewById<ImageView>(R.id.back_btn1).setOnClickListener {
            finish()
        }
    }
    override fun destoryData() {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }

    /**
     * Every field is read through data.data, so that object must be present. The font file is
     * loaded again from assets on each call, and createFromAsset throws if the asset is missing.
     */
    override fun showdata(data: UserHomeAnalyseBean) {
        findViewById<TextView>(R.id.right_count).text = data.data.passCount.toString()
        findViewById<TextView>(R.id.wrong_count).text = data.data.wrongCount.toString()
        findViewById<TextView>(R.id.self_remark).text = data.data.allScore.toString()
        findViewById<TextView>(R.id.avg_score).text = data.data.avgScore.toString()
        findViewById<TextView>(R.id.fenxi_content).text = data.data.content
        var typeface = Typeface.createFromAsset(assets, "fonts/huawenxingkai.TTF")
        findViewById<TextView>(R.id.fenxi_content).typeface = typeface
    }
}
