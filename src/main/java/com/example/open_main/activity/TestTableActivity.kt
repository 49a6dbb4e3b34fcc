/*
 * Screen that only shows the activity_test_table layout; its setup and teardown hooks do nothing.
 */
package com.example.open_main.activity

import com.example.common.core.BaseActivity
import com.example.main.R

class TestTableActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    private val layoutId = R.layout.activity_test_table

    override fun initView() {
    }

    override fun initData() {
    }

    override fun destoryData() {
    }

}
