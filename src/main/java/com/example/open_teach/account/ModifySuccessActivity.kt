/*
 * Shows a result screen whose title, message and tips all come from the launching intent's extras
 * under the keys "title", "content" and "tips", as ModifyPwdActivity supplies them. Both the back
 * button and the next button only finish the activity, returning to the screen below it.
 */
package com.example.open_teach.account

import android.os.Bundle
import com.example.common.core.BaseActivity
import com.example.main.R
import kotlinx.android.synthetic.main.activity_modify_pwd_success.*

/**
 * 修改密码成功
 */
class ModifySuccessActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pwd_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(R.color.color_76c4ff)
    }

    override fun initView() {

        titile.text = intent.getStringExtra("title")
        success_msg.text = intent.getStringExtra("content")
        tips.text = intent.getStringExtra("tips")

    }

    override fun initListener() {
        back_btn.setOnClickListener {
            finish()
        }
        activity_next_btn.setOnClickListener {
            finish()
        }
    }

    override fun destoryData() {
    }
}
