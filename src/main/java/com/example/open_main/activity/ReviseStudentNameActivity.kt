/*
 * Shows the activity_revise_student_name layout; initView only configures the title bar and
 * switches the status bar to its light style.
 */
package com.example.open_main.activity

import android.os.Bundle
import com.example.common.core.BaseActivity
import com.example.main.R

class ReviseStudentNameActivity : BaseActivity() {

    override fun getLayoutId(): Int
        {
            return R.layout.activity_revise_student_name
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this, true)

    }

    override fun destoryData() {

    }

}
