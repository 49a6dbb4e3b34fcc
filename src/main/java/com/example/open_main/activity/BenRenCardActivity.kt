/*
 * Shows a screen built from the nickname layout, with an empty title and a light status bar.
 */
package com.example.open_main.activity

import com.example.common.core.BaseActivity
import com.example.main.R

class BenRenCardActivity : BaseActivity() {
    private val layoutId: Int = R.layout.activity_modify_the_nickname
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this,true)
    }

    override fun destoryData() {

    }

}
