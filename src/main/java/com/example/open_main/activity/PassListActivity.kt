/*
 * Shows the activity_pass_list layout under a translucent status bar. Tapping the pass_bg image
 * closes the screen.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import com.example.common.core.BaseActivity
import com.example.main.R

class PassListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pass_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslateStatusBar()
        // Inflates the same layout that getLayoutId returns.
        setContentView(R.layout.activity_pass_list)
    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.pass_bg).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
    }

    override fun destoryData() {
    }

}
