/*
 * Shows the stages of one examination. The examinationId from the launching intent goes to
 * ExamListPresent, which reports back through dataLoadSuccess. That result is kept in info and
 * handed to the adapter, and the two header buttons read it when tapped to start the sign-up or
 * detail screen. A ReFreshExamList event on EventBus repeats the same load. initView must create
 * the presenter before onEvent can use it.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.ExamStageAdapter
import com.example.open_main.bean.ExamStageInfo
import com.example.open_main.presenter.ExamListPresent
import com.example.open_main.view.ExamListView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamListActivity : BaseActivity(), ExamListView {
    /**
     * Created on first use and attached to the RecyclerView in initView; dataLoadSuccess later
     * fills it.
     */
    private val adapter: ExamStageAdapter by lazy { ExamStageAdapter() }
    /**
     * Latest stage data from the presenter; it stays null until the first load, and a load may
     * also return null.
     */
    private var info: ExamStageInfo? = null
    private lateinit var examListPresent: ExamListPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        setDefaultStatusBar(R.color.color_44A6FF, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, so the reload and the view updates it leads to stay on the UI
     * thread. Accessing the lateinit presenter before initView throws
     * UninitializedPropertyAccessException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshExamList) {
        val examinationId = intent.getStringExtra("examinationId")
        // If the extra is missing, an empty id is sent instead of null.
        examListPresent.getExamStageListInfo(examinationId ?: "")
    }

    override fun initView() {
        examListPresent = ExamListPresent()
        examListPresent.attachView(this)
        val examinationId = intent.getStringExtra("examinationId")
        examListPresent.getExamStageListInfo(examinationId ?: "")
        findViewById<TextView>(R.id.titile).setText(intent.getStringExtra("examinationTitle"))
        // Hidden until data arrives; dataLoadSuccess shows it whenever info is non-null.
        with(findViewById<TextView>(R.id.exam_analysis)) {
            text = "大赛详情"
            visibility = View.GONE
        }
        val mList = findViewById<RecyclerView>(R.id.exam_list)
        mList.layoutManager = LinearLayoutManager(this@ExamListActivity)
        mList.adapter = adapter
    }

    override fun initListener() {
        findViewById<TextView>(R.id.complate_exam_info).setOnClickListener {
            val intent = Intent()
            // Snapshot of info for this click; with no data loaded the extras fall back to false,
            // 0, empty strings and 0.0.
            val mInfo = info
            intent.putExtra("examinationId", this.intent.getStringExtra("examinationId") ?: "")
            intent.putExtra("isPerfectMsg", mInfo?.isAllowEditInfo ?: false)
            intent.putExtra("stage", mInfo?.stage ?: 0)
            intent.putExtra("stageName", mInfo?.stageName ?: "")
            intent.putExtra("isPerfectMsg", mInfo?.isAllowEditInfo ?: false)
            intent.putExtra("matchRegistrationMoney", mInfo?.cost ?: 0.0)
            intent.putExtra("stageDetailId", mInfo?.stageDetailId ?: "")
            intent.putExtra("examName", mInfo?.examName ?: "")
            intent.setClass(this@ExamListActivity, ExamSignUpActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        with(findViewById<TextView>(R.id.exam_analysis)) {
            setOnClickListener {
                var content = ""
                // If nothing has loaded yet, the detail screen gets an empty string.
                if (null != info) {
                    content = info?.examDetail ?: ""
                }
                val intent = Intent()
                intent.putExtra("examinationCompetitionDetail", content)
                intent.putExtra("flag", 1)
                intent.setClass(this@ExamListActivity, ExamInfoActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun showerr(err: String?) {
    }

    override fun showLoding(msg: String?) {
    }

    /**
     * A null result hides both buttons and clears the list; otherwise the stage list, button
     * visibility and button label come from info.
     */
    override fun dataLoadSuccess(info: ExamStageInfo?) {
        this.info = info
        adapter.info = info
        // The empty view is set again on each load, and its tip text is replaced only if the
        // inflated layout has a child.
        adapter.setEmptyView(R.layout.no_data_layout)
        if ((adapter.emptyLayout?.childCount ?: 0) > 0) {
            adapter.emptyLayout?.getChildAt(0)
                ?.findViewById<TextView>(R.id.tv_empty_tips)?.text = "暂无考试数据"
        }
        if (null == info) {
            findViewById<TextView>(R.id.complate_exam_info).visibility = View.GONE
            findViewById<TextView>(R.id.exam_analysis).visibility = View.GONE
            adapter.setList(arrayListOf())
        } else {
            findViewById<TextView>(R.id.complate_exam_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.exam_analysis).visibility = View.VISIBLE
            adapter.setList(info.detailStageList ?: arrayListOf())
            // This overrides the VISIBLE set just above: isAllow 0 hides the sign-up button and
            // any other value keeps it shown.
            findViewById<TextView>(R.id.complate_exam_info).visibility =
                if (info.isAllow == 0) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.complate_exam_info).text =
                if (info.isAllowEditInfo) "个人考试信息" else "查看个人信息"
        }
    }

    override fun destoryData() {
    }

    override fun hideLoding() {
    }
}
