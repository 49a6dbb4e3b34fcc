/*
 * Shows the current phone number in masked form and leads on to ValidatePhoneActivity. The number
 * arrives as the phone extra, for instance from BindNewPhoneActivity, and the same incoming intent
 * is forwarded so the next screen receives it too.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.example.common.core.BaseActivity
import com.example.login.R
import kotlinx.android.synthetic.main.activity_change_phone.*

@Route(path = "/login/ChangePhoneActivity")
class ChangePhoneActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_change_phone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text = "更换手机号码"
        val phone = intent.getStringExtra("phone") ?: ""

        // Masks an 11-digit number, so 13812345678 becomes 138******678. A shorter number,
        // including the empty default, makes substring throw, and onFailure then shows it
        // unmasked.
        runCatching {
            phone_code.text = phone.substring(0,3) + "******" + phone.substring(8,11)

        }.onFailure {
            phone_code.text = phone
        }

        }

    override fun initListener() {
        activity_change_phone.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Reuses the incoming intent, so its extras, including phone, carry over; setClass
                // only changes the target.
                val intent = intent
                intent.setClass(this@ChangePhoneActivity,ValidatePhoneActivity::class.java)
                startActivity(intent)
            }
        })
        back_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun destoryData() {

    }
}
