/*
 * Code-login screen that counts down a visible 60-second timer. On commit it logs in with the
 * phone number from the intent and the code typed into VerifyCodeView. The DataCallBack lambda
 * saves the login response through LoginPresent.saveLogin. FindPasswordCheckCodeCall then either
 * routes to the new-password screen with the phone and code, or toasts the error.
 */
package com.example.login.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.login.presenter.LoginPresent
import com.example.login.model.LoginModel
import com.example.common.core.DataCallBack
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.common.core.DataCall
import com.example.common.core.exception.ApiException
import com.example.common.util.UIUtils
import com.example.common.view.VerifyCodeView
import com.example.login.R
import kotterknife.bindView

@Route(path = "/login/CodeActivity")
class CodeActivity : BaseActivity() {
    override fun getLayoutId() = layoutId
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val rbLoginCommit by bindView<TextView>(R.id.rb_login_commit)
    private val verifyCodeView by bindView<VerifyCodeView>(R.id.verify_code_view)
    private var textTime = 0
    private var phone:String? = null
    private var code :String ? = null
    private val layoutId = R.layout.activity_register
    private var maxTime = 60
    private var pasVisibile = false

    /**
     * The no-argument Handler binds to the looper of the constructing thread, here the main
     * thread, so runnable may touch views.
     */
    private val mHandler = Handler()
    private val runnable = object : Runnable {
            override fun run() { //每隔1s循环执行run方法
                // Re-posts itself before updating, so it repeats every second until the removal
                // below cancels the pending post.
                mHandler.postDelayed(this, 1000)
                // Post-decrement gives textTime the old maxTime: the first run shows 60, and the
                // 61st run shows 0 and stops the loop.
                textTime = maxTime--
                tvTime.text = "剩余时间$textTime" + "S"
                if (textTime == 0) {
                    mHandler.removeCallbacksAndMessages(null)
                }
            }
        }



    override fun initView() {
        initTitle("", "", 0)
        initTitle("")
        setAndroidNativeLightStatusBar(this,true)
        mHandler.post(runnable)
        rbLoginCommit.setOnClickListener {
            phone = intent.getStringExtra("phone")
            code = verifyCodeView.getEditContent().toString()
            // phone!! throws if the intent has no phone extra. The lambda stores the response via
            // saveLogin and returns its code and msg as a pair.
            LoginModel().loginbycode(phone!!, code!!, DataCallBack(FindPasswordCheckCodeCall()) { LoginPresent.saveLogin(it); it.code to it.msg })
        }
    }

    inner class FindPasswordCheckCodeCall :DataCall<Any>{
        override fun success(result: Any?, args: List<Any>?) {
            val bundle=Bundle()
            // Passes the phone and code on under the keys phones and codes.
            bundle.putString("phones",phone)
            bundle.putString("codes",code)
            intentByRouter("/login/NewePasswordActivity",bundle)
        }

        override fun fail(e: ApiException, args: List<Any>) {
            // The toast shows the error code and display message separated by a space.
            UIUtils.showToastSafe(""+e.code+" "+e.displayMessage)

        }

    }



    override fun destoryData() {

    }

}
