/*
 * Collects a new phone number and SMS verification code and submits them through
 * BindNewPhonePresent, acting as its BindNewPhoneView. The presenter is created and attached in
 * onCreate. The click handlers check that the inputs are non-empty before calling getcode or
 * updataphone. The presenter drives the screen back through two calls: startcount runs a 60-second
 * TimeCount that locks the code button, and jumptonext broadcasts a user-info refresh and opens
 * ChangePhoneActivity with the new number.
 */
package com.example.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.login.R
import com.example.login.presenter.BindNewPhonePresent
import com.example.login.view.BindNewPhoneView
import kotlinx.android.synthetic.main.activity_bind_new_phone.*
import org.greenrobot.eventbus.EventBus

class BindNewPhoneActivity : BaseActivity(), BindNewPhoneView {
    /**
     * Set in onCreate and read by the click handlers, so it must be initialized before any click
     * arrives.
     */
    private lateinit var  bindNewPhonePresent:BindNewPhonePresent;


    override fun getLayoutId() = R.layout.activity_bind_new_phone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        bindNewPhonePresent = BindNewPhonePresent()
        bindNewPhonePresent.attachView(this)
    }

    override fun initListener() {
        next_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only an empty string is rejected; whitespace-only input passes this check.
                if (et_input_phone.text.toString().length == 0){
                    Toast.makeText(this@BindNewPhoneActivity, "手机号码不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                // Despite its name, et_input_password holds the SMS code, as this toast shows.
                if (et_input_password.text.toString().length == 0){
                    Toast.makeText(this@BindNewPhoneActivity, "短信验证码不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                bindNewPhonePresent.updataphone(et_input_phone.text.toString(),et_input_password.text.toString())
            }
        })
        // password_open_eye serves as the request-code button: after the number check it asks the
        // presenter to send a code, and TimeCount later relabels and locks it.
        password_open_eye.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (et_input_phone.text.toString().length == 0){
                    Toast.makeText(this@BindNewPhoneActivity, "手机号码不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                bindNewPhonePresent.getcode(et_input_phone.text.toString())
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

    override fun initView() {
        // 60000 ms total with 1000 ms ticks, so the label counts down one second per tick.
        time=TimeCount(60000, 1000)
        titile.text = "绑定新手机"
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    private var time:TimeCount? = null
    /**
     * The ?. makes this do nothing if initView has not yet created the timer.
     */
    override fun startcount() {
        time?.start()
    }

    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    override fun jumptonext() {
        EventBus.getDefault().post(Event.RefreshUserInfo())
        val intent = Intent()
        intent.putExtra("phone",et_input_phone.text.toString())
        // With CLEAR_TOP, if ChangePhoneActivity is already in the task, the activities above it
        // are removed rather than left beneath another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setClass(this,ChangePhoneActivity::class.java)
        startActivity(intent)
    }


    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * 倒计时结束时调用
         */
        override fun onFinish() {
            password_open_eye.setText("重新获取验证码")
            password_open_eye.isClickable = true
        }

        /**
         * 倒计时过程中调用
         *
         * @param millisUntilFinished 剩余倒计时时间
         */
        override fun onTick(millisUntilFinished: Long) {
            // Locked on every tick so no second code can be requested mid-countdown; onFinish
            // unlocks it.
            password_open_eye.isClickable = false
            // Integer division truncates, so 59400 ms remaining shows 59.
            password_open_eye.setText((millisUntilFinished / 1000).toString() + " 秒后可重新发送")
        }
    }

}
