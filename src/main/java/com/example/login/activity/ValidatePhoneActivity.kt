/*
 * Asks the user to confirm their current phone number with an SMS code before changing it.
 * initView masks the number from the "phone" extra, builds the 60-second TimeCount and attaches a
 * ValidatePresent. Tapping the send-code view starts the countdown and requests a code, and
 * tapping next sends the typed code to validataphone. The presenter replies through the
 * ValidatePhoneView callbacks: showmsg toasts its messages and jumptonext opens
 * BindNewPhoneActivity. The listeners use validatePresent and time, so initView must run before
 * any tap.
 */
package com.example.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.view.ClearEditText
import com.example.login.R
import com.example.login.presenter.ValidatePresent
import com.example.login.view.ValidatePhoneView

class ValidatePhoneActivity : BaseActivity(), ValidatePhoneView {

    private lateinit var validatePresent: ValidatePresent
    /**
     * Null until initView; restarted on each send-code tap.
     */
    private var time: TimeCount? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_validate_phone
    }

    override fun destoryData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.password_open_eye).setOnClickListener {
            // Starting the countdown makes onTick disable this view until it finishes.
            time?.start()
            validatePresent.getCode()
        }
        findViewById<TextView>(R.id.next_btn).setOnClickListener {
            // An empty code is rejected with a toast and never reaches the presenter.
            if (findViewById<ClearEditText>(R.id.et_input_password).text.toString().isEmpty()) {
                Toast.makeText(this, "短信验证码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            validatePresent.validataphone(findViewById<ClearEditText>(R.id.et_input_password).text.toString())
        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener { finish() }
    }

    override fun initView() {
        // 60000 ms in total, with a tick every 1000 ms.
        time = TimeCount(60000, 1000)
        var s = intent.getStringExtra("phone")
        var namePhone = ""
        // 使用 runCatching（捕获异常）
        runCatching {
            // Keeps the first three and last three digits of an 11-digit number, e.g. 13812345678
            // becomes 138******678. A shorter string makes substring throw; runCatching absorbs
            // the exception and s is left unmasked.
            namePhone = s!!.substring(0, 3) +"******"+s!!.substring(8, 11)
        }.onSuccess {
            s = namePhone
        }
        findViewById<TextView>(R.id.phone_text).text = "为保证账号安全，须短信验证${s!!}"
        validatePresent = ValidatePresent()
        validatePresent.attachView(this)
        findViewById<TextView>(R.id.titile).text = "更换手机号"
    }

    override fun startcount() {


    }

    override fun showmsg(s: String) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show()
    }

    override fun showLoding(msg: String) {

    }

    override fun jumptonext() {
        val intent = Intent()
        intent.setClass(this, BindNewPhoneActivity::class.java)
        startActivity(intent)
    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

    /**
     * Countdown for the resend view; it is an inner class so it can reach the activity's views.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {
        override fun onTick(millisUntilFinished: Long) { //计时过程显示
            // Clicks are blocked on every tick, and the label shows whole seconds left, e.g. 42300
            // ms remaining reads 42.
            findViewById<TextView>(R.id.password_open_eye).isClickable = false
            findViewById<TextView>(R.id.password_open_eye).text =
                (millisUntilFinished / 1000).toString() + " 秒后可重新发送"
        }

        override fun onFinish() { //计时完毕时触发
            // Restores the label and re-enables the view so a new code can be requested.
            findViewById<TextView>(R.id.password_open_eye).text = "重新获取验证码"
            findViewById<TextView>(R.id.password_open_eye).isClickable = true
        }
    }
}
