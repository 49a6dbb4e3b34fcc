/*
 * First screen of account deletion: it sets the title and wires the back button. Its next button
 * opens LogOffConfirmActivity.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.example.common.core.BaseActivity
import com.example.main.R

class LogOffActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_log_off
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }
    override fun initView() {
        findViewById<TextView>(R.id.titile).text = "注销账号"
        
    }

    override fun initListener() {
        // Keeps whatever listener setup BaseActivity does before adding this screen's own
        // listeners.
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.activity_next_btn).setOnClickListener {
            startActivity(Intent().setClass(this, LogOffConfirmActivity::class.java))
            // Finishing here leaves the confirm screen without this one behind it on the back
            // stack.
            finish()
        }
    }
    override fun destoryData() {
    }
}
