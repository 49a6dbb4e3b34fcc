/*
 * Confirms a successful exam sign-up. Back just closes the screen; the enter button first posts a
 * refresh event so the listening exam list reloads, then closes.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R

import org.greenrobot.eventbus.EventBus

class SignUpSuccessActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        findViewById<TextView>(R.id.titile).text="考试报名"
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.enter_exam).setOnClickListener {
            // Posted before finish so any subscriber still registered receives it.
            EventBus.getDefault().post(Event.ReFreshExamList())
            finish()
        }
    }

    override fun destoryData() {

    }

}
