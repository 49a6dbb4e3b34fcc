/*
 * Supplies the activity_exam_record layout to BaseActivity; its view and cleanup hooks are empty,
 * so the screen shows that layout as defined.
 */
package com.example.open_main.activity

import android.os.Bundle

import com.example.common.core.BaseActivity
import com.example.main.R

class ExamRecordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_exam_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {

    }

    override fun destoryData() {

    }
}
