/*
 * Shows the activity_modify_the_nickname layout with an empty title and calls
 * setAndroidNativeLightStatusBar with true, with no listeners or data of its own.
 */
package com.example.open_main.activity

import com.example.common.core.BaseActivity
import com.example.main.R

class XIuGaiTouxiangActivity : BaseActivity() {

    private val layoutId: Int = R.layout.activity_modify_the_nickname

    override fun getLayoutId(): Int = layoutId
    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this, true)
    }

    override fun destoryData() {

    }

}
