/*
 * Resets the account password using a phone and code handed over by the previous screen. The click
 * handler reads the new password and takes the "phones" and "codes" intent extras. It sends all
 * three to RegisterModel.resetpwd. The reply comes back to the inner FindPasswordCall, wrapped in
 * a DataCallBack whose lambda maps a response to its code and msg. On success it toasts and routes
 * to the main screen; on failure it toasts the exception's display message.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.login.model.RegisterModel
import com.example.common.core.DataCallBack
import android.widget.EditText
import com.example.common.core.BaseActivity
import com.example.common.core.DataCall
import com.example.common.core.exception.ApiException
import com.example.common.util.UIUtils
import com.example.login.R
import com.ruffian.library.widget.RTextView
import kotterknife.bindView

/**
 * ARouter registers this path, so other screens open this activity by the string rather than by
 * class.
 */
@Route(path = "/login/NewePasswordActivity")
class NewePasswordActivity : BaseActivity()  {

    private val layoutId = R.layout.activity_new_password
    override fun getLayoutId(): Int {
        return layoutId
    }
    private val rbLoginCommit: RTextView by bindView(R.id.rb_login_commit)
    private val passwordPhone: EditText by bindView(R.id.password_phone)

    override fun initView() {
        initTitle("", "", 0)
        setAndroidNativeLightStatusBar(this, true)
        rbLoginCommit!!.setOnClickListener {
            // The text is trimmed, so input made only of spaces counts as empty and is rejected
            // below.
            val password = passwordPhone.text.toString().trim()
            if (password.isEmpty()) {
                UIUtils.showToastSafe("密码不能为空")
                return@setOnClickListener
            }
            // Both extras must be set by the launching screen; if either is missing, the !! in the
            // resetpwd call throws NullPointerException when the button is tapped.
            val phones = intent.getStringExtra("phones")
            val codes = intent.getStringExtra("codes")
            RegisterModel().resetpwd(phones!!, codes!!, password, DataCallBack(FindPasswordCall()) { it.code to it.msg })

        }
    }

    override fun destoryData() {
    }
    /**
     * 回调接口
     */
    inner class FindPasswordCall : DataCall<Any?> {
        override fun success(t: Any?, args: List<Any?>) {
            UIUtils.showToastSafe("修改密码成功")
            intentByRouter("/main/MainActivity")
        }

        override fun fail(e: ApiException, args: List<Any?>) {
            UIUtils.showToastSafe(" " + e.displayMessage)
        }
    }
}
