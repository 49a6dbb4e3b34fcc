/*
 * Requests an SMS code for a phone number, then moves to the code entry screen. The click handler
 * stores the field text in the phone property and passes it to LoginModel.getcode. The inner
 * RegisterCall reads that same property on success. It forwards the value in a Bundle under key
 * "phone" to the "/login/CodeActivity" route.
 */
package com.example.login.activity

import com.example.login.model.LoginModel
import com.example.common.core.DataCallBack
import android.os.Bundle
import android.widget.EditText
import com.example.common.core.BaseActivity
import com.example.common.core.DataCall
import com.example.common.core.exception.ApiException
import com.example.common.util.UIUtils
import com.example.login.R
import com.ruffian.library.widget.RTextView
import kotterknife.bindView

class PhonePasswordActivity : BaseActivity()  {

    private val layoutId = R.layout.activity_phone_password
    override fun getLayoutId(): Int {
        return layoutId
    }
    private val rbLoginCommit: RTextView by bindView(R.id.rb_login_commit)
    private val etInputPhone: EditText by bindView(R.id.et_input_phone)
    /**
     * This field is shared between the click handler and RegisterCall.success, so the value
     * forwarded is whatever the latest click stored.
     */
    private var phone: String? = null
    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this, true)
        rbLoginCommit!!.setOnClickListener {
            // There is no trimming, emptiness or format check here, so any field content, even an
            // empty string, goes to getcode as is.
            phone = etInputPhone!!.text.toString()
            LoginModel().getcode(phone!!, DataCallBack(RegisterCall()) { it.code to it.msg })
        }

    }

    override fun destoryData() {
    }
    //发送消息回调
    inner class RegisterCall : DataCall<Any?> {
        override fun success(t: Any?, args: List<Any?>) {
            UIUtils.showToastSafe("短信发送成功")
            val intent = Bundle()
            intent.putString("phone", phone)
            intentByRouter("/login/CodeActivity", intent)
        }

        override fun fail(e: ApiException, args: List<Any?>) {
            UIUtils.showToastSafe(" " + e.displayMessage)
        }
    }
}
