/*
 * Waits on the exam-submit screen for the outcome of a submission, which arrives over EventBus. On
 * Event.SubmitSuccess it turns its tip into a success message, tells other screens to refresh, and
 * reveals a result button for intent type 3 or 4. That button opens ExamScoreActivity with ids
 * forwarded from this intent, or closes the exam flow for type 4. Leaving by the back key or back
 * button posts close events, and Event.FinishPage finishes the page.
 */
package com.example.open_main.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WaitPaperSubmitActivity : BaseActivity() {
    override fun destoryData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_wait_paper_submit


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        // Registering here lets onEvent and onFinishEvent receive posts; both run on the main
        // thread, so they can touch views directly.
        EventBus.getDefault().register(this)
    }

    override fun onBackPressed() {
        // Posts both close events, whereas the back button in initListener posts only CloseExam.
        super.onBackPressed()
        EventBus.getDefault().post(Event.CloseExam())
        EventBus.getDefault().post(Event.CloseManMachine())
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.SubmitSuccess) {
        findViewById<TextView>(R.id.submit_tips).text = "答题成功"

        when (intent.getIntExtra("type", 0)) {
            3 -> findViewById<TextView>(R.id.to_result).visibility = View.VISIBLE
            4 -> {
                findViewById<TextView>(R.id.to_result).visibility = View.VISIBLE
                findViewById<TextView>(R.id.to_result).text =  "确定"
            }
        }

        EventBus.getDefault().post(Event.ReFreshExamList())
        EventBus.getDefault().post(Event.RefreshTestInfo())
        EventBus.getDefault().post(Event.ReFreshStudyProgress())
        // Index 1 is the top drawable, so the layout must give submit_tips one or this non-null
        // read fails. Its bounds are copied to the new icon because setCompoundDrawables draws
        // each drawable at the bounds it already has.
        val drawableTop: Drawable = findViewById<TextView>(R.id.submit_tips).compoundDrawables[1]
        val submitOk = resources.getDrawable(R.mipmap.submit_ok, null)
        submitOk.bounds = drawableTop.bounds
        findViewById<TextView>(R.id.submit_tips).setCompoundDrawables(null,
            submitOk,
            null,
            null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishEvent(event: Event.FinishPage) {
        finish()
    }


    override fun initView() {
        findViewById<TextView>(R.id.titile).text = "提交考试"
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.to_result).setOnClickListener {
            if (intent.getIntExtra("type", 0) == 4) {
                EventBus.getDefault().post(Event.CloseExam())
                EventBus.getDefault().post(Event.CloseManMachine())
                finish()
            } else {
                // Forwards the three extras, using the same defaults (0, 0, 0L) they would get if
                // this screen had been started without them.
                val intent = Intent()
                intent.putExtra("classificationFourId",
                    this.intent.getIntExtra("classificationFourId", 0))
                intent.putExtra("number",
                    this.intent.getIntExtra("number", 0))
                intent.putExtra("paperId",
                    this.intent.getLongExtra("paperId", 0L))
                intent.setClass(this, ExamScoreActivity::class.java)
                startActivity(intent)
            }
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            EventBus.getDefault().post(Event.CloseExam())
            finish()
        }
    }
}
