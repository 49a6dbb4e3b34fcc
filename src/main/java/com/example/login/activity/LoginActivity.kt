/*
 * A login screen that checks input locally and leaves the network calls to LoginPresent, which
 * answers through the LoginView methods below. A toggle switches between password mode and code
 * mode. Asking for a code starts a 60-second countdown on the code button once the presenter
 * confirms the code was sent. After a login, the presenter calls jumptocomplateinfo, which picks
 * the next screen and closes this one.
 */
package com.example.login.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.RegexUtils
import com.example.common.core.BaseActivity
import com.example.login.R
import com.example.login.presenter.LoginPresent
import com.example.login.view.LoginView
import kotlinx.android.synthetic.main.activity_login.*

/**
 * Login by phone and password, or by phone and SMS code.
 */
@Route(path = "/login/LoginActivity")
class LoginActivity : BaseActivity(), LoginView {
    private lateinit var loginPresent: LoginPresent
    // False means password mode. The toggle flips it, and the commit button reads it to choose
    // which login call to make.
    private var byCode = false
    // Created in initListener and started only by startcount, so the countdown begins when the
    // server accepts the code request, not when the button is tapped.
    private var time: TimeCount? = null

    override fun getLayoutId(): Int = R.layout.activity_login

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Makes the button clickable again and shows the retry text.
         */
        override fun onFinish() {
            get_code.text = "重新获取验证码"
            get_code.isClickable = true
        }

        /**
         * Keeps the button unclickable while counting and shows whole seconds left: 59400 ms shows
         * 59.
         */
        override fun onTick(millisUntilFinished: Long) {
            get_code.isClickable = false
            get_code.text = (millisUntilFinished / 1000).toString() + " 秒后可重新发送"
        }
    }

    override fun initView() {
        setDefaultStatusBar()
        loginPresent = LoginPresent()
        // The presenter's callbacks reach this screen through the view attached here.
        loginPresent.attachView(this)
    }

    override fun initListener() {
        super.initListener()
        // 60 s in total, one tick per second.
        time = TimeCount(60000, 1000)
        tv_switch_login.setOnClickListener {
            // Only the code row and the password field swap visibility. The phone field stays in
            // both modes.
            byCode = !byCode
            ll_code.visibility = if (byCode) View.VISIBLE else View.GONE
            et_input_password.visibility = if (byCode) View.GONE else View.VISIBLE
            tv_switch_login.text = if (byCode) "密码登录" else "验证码登录"
        }
        tv_register.setOnClickListener { intent(RegisterActivity::class.java) }
        tv_forget_pwd.setOnClickListener { intent(ForgetPwdActivity::class.java) }
        tv_phone_password.setOnClickListener { intent(PhonePasswordActivity::class.java) }
        // Only a valid phone number is sent. The countdown waits for startcount, so a refused
        // request leaves the button usable.
        get_code.setOnClickListener {
            if (checkPhone()) {
                loginPresent.getcode(et_input_phone.text.toString())
            }
        }
        // Checks run in order and stop at the first failure, with a toast: the phone first, then
        // the code or the password, depending on the mode.
        rb_login_commit.setOnClickListener {
            if (!checkPhone()) {
                return@setOnClickListener
            }
            if (byCode) {
                if (et_input_code.text.toString().isEmpty()) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                loginPresent.loginbycode(et_input_phone.text.toString(), et_input_code.text.toString())
            } else {
                if (et_input_password.text.toString().isEmpty()) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                loginPresent.loginbypwd(et_input_phone.text.toString(), et_input_password.text.toString())
            }
        }
    }

    private fun checkPhone(): Boolean {
        if (et_input_phone.text.toString().isEmpty()) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show()
            return false
        }
        // Besides being non-empty, the number must match the utility library's simple mobile
        // pattern.
        if (!RegexUtils.isMobileSimple(et_input_phone.text.toString())) {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    // Cancels a running countdown so its ticks stop changing this screen's views once the screen
    // is torn down.
    override fun destoryData() {
        time?.cancel()
    }

    override fun showmsg(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun startcount() {
        time?.start()
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    // The first flag 0 means the profile is incomplete: the student completes it first.
    override fun jumptocomplateinfo(isPerfect: IntArray, token: String) {
        // An empty array counts as a complete profile and goes to the main screen. Either way this
        // screen finishes, so Back does not return to login.
        if (isPerfect.isNotEmpty() && isPerfect[0] == 0) {
            CompleteActivity.open(this, token, et_input_phone.text.toString())
        } else {
            intentByRouter("/main/MainActivity")
        }
        finish()
    }
}
