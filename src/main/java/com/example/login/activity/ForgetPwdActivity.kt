/*
 * Resets a forgotten password by phone number and verification code. The get_code button asks the
 * presenter to send a code, and the presenter calls startcount to run a 60-second countdown on
 * that button. The submit button checks its fields in a fixed order, stopping with a toast at the
 * first failure, then calls resetpwd. The presenter then calls jumptocomplateinfo to return to
 * LoginActivity, and destoryData cancels the countdown.
 */
package com.example.login.activity

import android.content.Intent
import android.os.CountDownTimer
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.login.R
import com.example.login.presenter.RegisterPresent
import com.example.login.view.RegisterView
import kotlinx.android.synthetic.main.activity_password_forget.*

class ForgetPwdActivity : BaseActivity(),RegisterView {
    override fun getLayoutId(): Int {
       // layoutId is set when the object is constructed, so it is ready before any lifecycle call.
       return layoutId
    }

    // Stays null until initListener creates it, which is why it is accessed with ?. elsewhere.
    private var time: TimeCount? =null
    private val layoutId = R.layout.activity_password_forget
    private lateinit var registerPresent:RegisterPresent

    override fun initView() {
        setDefaultStatusBar()
        registerPresent = RegisterPresent()
        registerPresent.attachView(this)
    }

    override fun initListener() {
        super.initListener()
        // 60000 ms total with a 1000 ms tick, so the button label counts down once per second.
        time = TimeCount(60000,1000)
        iv_back.setOnClickListener {
            this.finish()
        }

        get_code.setOnClickListener {
            // Only emptiness is checked here, not the number's format.
            if(et_input_phone.text.toString().isNotEmpty()) {
                registerPresent.getForgetPhone(et_input_phone.text.toString())
            }else{
                Toast.makeText(this,"手机号码不能为空",0).show()
            }
        }

        rb_login_commit.setOnClickListener {
            if(et_input_phone.text.toString().isEmpty()){
                Toast.makeText(this,"手机号码不能为空",0).show()
                return@setOnClickListener
            }
            if(et_input_code.text.toString().isEmpty()){
                Toast.makeText(this,"验证码不能为空",0).show()
                return@setOnClickListener
            }
            if(et_input_password.text.toString().isEmpty()){
                Toast.makeText(this,"密码不能为空",0).show()
                return@setOnClickListener
            }
           else if(et_input_password.text.toString().length > 20  || et_input_password.text.toString().length <6 ){
                Toast.makeText(this,"请设置6-20位的新密码",0).show()
                return@setOnClickListener
            }
            if(et_input_password_ag.text.toString().isEmpty()){
            Toast.makeText(this,"确认密码不能为空",0).show()
                return@setOnClickListener
            }
            if(et_input_password_ag.text.toString() != et_input_password.text.toString()){
                Toast.makeText(this,"两次密码不一致",0).show()
                return@setOnClickListener
            }
            // The confirmation field is sent, which the previous check has already proven equal to
            // the password.
            registerPresent.resetpwd(et_input_phone.text.toString(),et_input_code.text.toString(),et_input_password_ag.text.toString())

        }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) { //参数依次为总时长,和计时的时间间隔
        override fun onFinish() { //计时完毕时触发
            get_code.text = "重新获取验证码"
            get_code.setClickable(true)
        }
        override fun onTick(millisUntilFinished: Long) { //计时过程显示
            // Clicks stay disabled while counting so a second code can't be requested, and
            // onFinish re-enables them.
            get_code.setClickable(false)
            get_code.text =
                java.lang.Long.toString(millisUntilFinished / 1000) + " 秒后可重新发送"
        }
    }

    override fun startcount() {
        time?.start()
    }

    override fun showmsg(s: String) {
        Toast.makeText(this,s,0).show()
    }

    // studentId and token are not used. CLEAR_TOP removes activities above an existing
    // LoginActivity in the task.
    override fun jumptocomplateinfo(studentId: IntArray, token: String) {
        var mIntent = Intent(this, LoginActivity::class.java)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mIntent.setClass(this, LoginActivity::class.java)
        this.startActivity(mIntent)
        this.finish()
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {
        // Cancelling stops later ticks from updating get_code after the screen is torn down.
        time?.cancel()
    }

    override fun showerr(err: String) {

    }

}
