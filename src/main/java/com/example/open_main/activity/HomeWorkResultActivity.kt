/*
 * Shows the result of a submitted homework: score, answer time, wrong count, a pass or fail
 * message and the list of questions. initView reads the extras, asks the presenter for content by
 * assignClassesId and posts a refresh event. The presenter then calls showInfo, which fills the
 * views and stores type and homeWorkId. Later, send_btn uses those stored values to pick an
 * analysis screen, while pre_view uses the tag extra to pick the next screen. Both exits through
 * back_btn and the system back action post FinishPage.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.HomeWorkResultAdapter
import com.example.open_main.bean.WorkResultBean
import com.example.open_main.presenter.HomeWorkResultPresent
import com.example.open_main.view.HomeWorkResultView
import com.ruffian.library.widget.RTextView
import org.greenrobot.eventbus.EventBus

/**
 * 答题结果
 */
class HomeWorkResultActivity : BaseActivity(), HomeWorkResultView {
    /**
     * Stays -1 until showInfo sets it. Until then, send_btn's routing matches no branch, so
     * tapping it opens nothing.
     */
    var type: Int = -1  //作业类型
    /**
     * Set from data.assignClassesId in showInfo. It is sent as "homeWorkId" for type 1 and as
     * "assignClassesId" for types 2 to 4.
     */
    var homeWorkId: Long = 0
    private lateinit var homeworkResultPresent: HomeWorkResultPresent
    /**
     * Comes from the "tag" extra and defaults to 0. Values 1 to 3 choose a screen for pre_view;
     * any other value closes the exam.
     */
    private var tag = 0
    /**
     * When true, the is_vip icon is hidden and the dialog check in send_btn is skipped.
     */
    var canView = false


    override fun getLayoutId(): Int {
        return R.layout.activity_home_work_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_44A6FF, false)
    }

    override fun initView() {
        tag = intent.getIntExtra("tag", 0)
        canView = intent.getBooleanExtra("canView", false)
        homeworkResultPresent = HomeWorkResultPresent()
        homeworkResultPresent.attachView(this)
        // The id may come in as a String or a Long extra; either is read as its text.
        val assignClassesIdStr = intent.extras?.get("assignClassesId")?.toString() ?: ""

        homeworkResultPresent.getHomeWorkContent(assignClassesIdStr)
        findViewById<RecyclerView>(R.id.home_work_detail).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.home_work_detail).adapter =
            HomeWorkResultAdapter(R.layout.item_home_work)
        // Posted every time the view is set up, as soon as the result screen opens.
        EventBus.getDefault().post(Event.ReFreshHomeWork())
        if (canView) {
            findViewById<ImageView>(R.id.is_vip).visibility = View.GONE
        } else {
            // The icon shows only when canView is false and the stored code equals one of three
            // listed values. The stored default "" hides it.
            val isOverDue = SPUtils.getInstance().getString("IS_OVERDUE", "")
            if (isOverDue == "1001" || isOverDue == "1003" || isOverDue == "1005") {
                findViewById<ImageView>(R.id.is_vip).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.is_vip).visibility = View.GONE
            }
        }

    }

    /**
     * FinishPage is posted before the default back handling, matching back_btn.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(Event.FinishPage())
        super.onBackPressed()
    }

    override fun initListener() {
        super.initListener()

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            EventBus.getDefault().post(Event.FinishPage())
            finish()
        }

        findViewById<RTextView>(R.id.pre_view).setOnClickListener {
            when (tag) {
                1 -> {
                    // Tag 1 parses the id into a Long, falling back to 0 if parsing fails: "42"
                    // gives 42L, "" or "abc" gives 0L. The Long is written back into this same
                    // intent, so every other extra carries over to the next screen.
                    val assignClassesIdStr = intent.getStringExtra("assignClassesId") ?: ""
                    var assignClassesId = 0L
                    try {
                        assignClassesId = assignClassesIdStr.toLong()
                    } catch (e: Exception) {
                    }
                    intent.putExtra("assignClassesId", assignClassesId)
                    intent.setClass(this@HomeWorkResultActivity, HomeWorkKeyWordActivity::class.java)
                    startActivity(intent)
                    // Only tag 1 finishes this screen; tags 2 and 3 leave it on the back stack
                    // under TestInfoActivity.
                    finish()
                }
                2 -> {
                    // Tags 2 and 3 behave the same: the id is read as text whatever its extra
                    // type, then parsed as in tag 1.
                    val assignClassesIdStr = intent.extras?.get("assignClassesId")?.toString() ?: ""
                    var assignClassesId = 0L
                    try {
                        assignClassesId = assignClassesIdStr.toLong()
                    } catch (e: Exception) {
                    }
                    intent.putExtra("assignClassesId", assignClassesId)
                    intent.setClass(this@HomeWorkResultActivity, TestInfoActivity::class.java)
                    startActivity(intent)
                }

                3 -> {
                    val assignClassesIdStr = intent.extras?.get("assignClassesId")?.toString() ?: ""
                    var assignClassesId = 0L
                    try {
                        assignClassesId = assignClassesIdStr.toLong()
                    } catch (e: Exception) {
                    }
                    intent.putExtra("assignClassesId", assignClassesId)
                    intent.setClass(this@HomeWorkResultActivity, TestInfoActivity::class.java)
                    startActivity(intent)
                }
                else -> {
                    // Any tag besides 1 to 3, including the default 0, posts CloseExam and closes
                    // this screen.
                    EventBus.getDefault().post(Event.CloseExam())
                    finish()
                }
            }


        }
        findViewById<RelativeLayout>(R.id.send_btn).setOnClickListener {
            // 检查是否能看到解析内容
            val isOverDue = SPUtils.getInstance().getString("IS_OVERDUE", "")
            // This is the same code check as in initView. When it matches, a dialog is shown and
            // the type routing below is skipped.
            if ((isOverDue == "1001" || isOverDue == "1003" || isOverDue == "1005") && !canView) {
                val dialog = DialogUtils.getinstence().initDialog(
                    this,
                    R.layout.dia_vip_open,
                    Gravity.CENTER
                )
                // Tapping click_layout opens PayForVipActivity and dismisses the dialog.
                dialog?.findViewById<ImageView>(R.id.click_layout)?.setOnClickListener {
                    startActivity(Intent().apply {
                        setClass(this@HomeWorkResultActivity, PayForVipActivity::class.java)
                    })
                    dialog?.dismiss()
                }


                dialog?.findViewById<ImageView>(R.id.close_btn)?.setOnClickListener {
                    dialog?.dismiss()
                }
                dialog?.show()
                return@setOnClickListener
            }
            // Type 1 opens HomeWorkKeyWordJieXiActivity with "homeWorkId". Types 2 to 4 open
            // TestAnalysisActivity with "assignClassesId". Any other value, including -1 before
            // showInfo, opens nothing.
            when (type) {
                1 -> {
                    startActivity(Intent().apply {
                        putExtra("homeWorkId", homeWorkId)
                        putExtra("title", "作业详情")
                        setClass(this@HomeWorkResultActivity, HomeWorkKeyWordJieXiActivity::class.java)
                    })
                }
                2 -> {
                    startActivity(Intent().apply {
                        putExtra("assignClassesId", homeWorkId)
                        putExtra("title", "作业详情")
                        setClass(this@HomeWorkResultActivity, TestAnalysisActivity::class.java)
                    })
                }

                3 -> {
                    startActivity(Intent().apply {
                        putExtra("assignClassesId", homeWorkId)
                        putExtra("title", "作业详情")
                        setClass(this@HomeWorkResultActivity, TestAnalysisActivity::class.java)
                    })
                }
                4 -> {
                    startActivity(Intent().apply {
                        putExtra("assignClassesId", homeWorkId)
                        putExtra("title", "作业详情")
                        setClass(this@HomeWorkResultActivity, TestAnalysisActivity::class.java)
                    })
                }
            }

        }

    }

    override fun showInfo(data: WorkResultBean.Data) {
        // These two values are stored for send_btn, which reads them on a later tap.
        type = data.assignType
        homeWorkId = data.assignClassesId
        // 1 shows the not-met message and image, and 2 shows the completed ones. Any other value
        // leaves tips and the image unchanged.
        when (data.isPass()) {
            1 -> {
                findViewById<TextView>(R.id.tips).text = "您提交的作业未达到老师要求"
                findViewById<ImageView>(R.id.good_or_not).setImageResource(R.mipmap.not_bad)
            }
            2 -> {
                findViewById<TextView>(R.id.tips).text = "恭喜你已经完成老师布置的作业"
                findViewById<ImageView>(R.id.good_or_not).setImageResource(R.mipmap.very_good)
            }
        }
        findViewById<TextView>(R.id.score).text = data.score.toString()
        findViewById<TextView>(R.id.time).text = data.answerTimeName
        findViewById<TextView>(R.id.wrong_question).text = data.wrongCount.toString()
        findViewById<RecyclerView>(R.id.home_work_detail).apply {
            (adapter as HomeWorkResultAdapter).setNewInstance(data.quests as MutableList<QuestionListBean>)
        }
    }

    override fun destoryData() {

    }

    /**
     * Loading and error callbacks are empty, so nothing is shown while loading or on failure.
     */
    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }
    override fun showerr(err: String?) {

    }
}
