/*
 * Shows the exam result screen. It sets the title and a button label and gives the exam_list
 * RecyclerView a vertical layout manager. Tapping that button opens PassListActivity.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseActivity
import com.example.main.R

class ExamResultActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_exam_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Colors the status bar with color_44A6FF, using the single-argument overload.
        setDefaultStatusBar(R.color.color_44A6FF)

    }

    override fun initView() {
        with(findViewById<TextView>(R.id.titile)) {
            text = "考试结果"
        }
        with(findViewById<TextView>(R.id.exam_analysis)) {
            text = "晋级名单"
        }
        // No adapter is set here, so the list has nothing to display.
        with(findViewById<RecyclerView>(R.id.exam_list)) {
            layoutManager = LinearLayoutManager(this@ExamResultActivity)
        }
    }

    override fun initListener() {
        // The base listeners are set up first, then this screen's click handlers.
        super.initListener()
        with(findViewById<TextView>(R.id.exam_analysis)) {
            setOnClickListener {
                // The intent has no extras, so PassListActivity gets no stage or exam id from this
                // screen.
                Intent().let {
                    it.setClass(this@ExamResultActivity, PassListActivity::class.java)
                    startActivity(it)
                }
            }
        }
        with(findViewById<ImageView>(R.id.right_btn)) {
            setOnClickListener {

            }
        }
    }

    override fun destoryData() {

    }
}
