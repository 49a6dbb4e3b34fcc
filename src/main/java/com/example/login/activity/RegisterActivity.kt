/*
 * Registration screen split into presenter and view. initView creates RegisterPresent and attaches
 * this activity as its RegisterView. Taps then go out through getcode and registaccount, and
 * results come back through showmsg, startcount and jumptocomplateinfo. initView also places
 * PrivacyPolicyFragment, whose checkbox gates submission. A 60-second TimeCount locks the get-code
 * button and shows the seconds left; destoryData cancels it.
 */
package com.example.login.activity

import android.os.CountDownTimer
import android.widget.Toast
import com.blankj.utilcode.util.RegexUtils
import com.example.common.core.BaseActivity
import com.example.login.R
import com.example.login.presenter.RegisterPresent
import com.example.login.view.RegisterView
import kotlinx.android.synthetic.main.activity_password_register.*

class RegisterActivity : BaseActivity(), RegisterView {

    private val layoutId: Int = R.layout.activity_password_register
    // The property is lazy so that one instance is both placed by replaceFragment and queried by
    // isChecked at submit time.
    private val fragment by lazy { PrivacyPolicyFragment.newInstance() }
    private lateinit var registerPresent: RegisterPresent
    override fun getLayoutId(): Int {
        return layoutId
    }
    inner class TimeCount (millisInFuture: Long, countDownInterval: Long):
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * 参数
         * millisInFuture The number of millis from start() until the countdown
         * is done and onFinish() is called.
         * countDownInterval The interval along the way to receive
         * onTick() callbacks.
         */

        override fun onFinish() {//计时完毕时触发
            // onFinish is the only place the button becomes clickable again, once the whole
            // countdown has run out.
            get_code.text = "重新获取验证码"
            get_code.isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            get_code.isClickable = false
            // Integer division truncates, so 59,999 ms left shows 59 and 999 ms shows 0.
            get_code.text = (millisUntilFinished / 1000).toString()+" 秒后可重新发送"
        }
    }
    // The timer is null until initListener creates it; the safe calls in startcount and
    // destoryData do nothing in that case.
    private var time: TimeCount? = null
    override fun initView() {
        setDefaultStatusBar()
        registerPresent = RegisterPresent()
        registerPresent.attachView(this)
        replaceFragment()
    }

    private fun replaceFragment() {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.frame_container, fragment)
        // commitAllowingStateLoss does not throw if the state is already saved, but then the
        // transaction may be lost when the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun initListener() {
        super.initListener()
        // This is 60,000 ms in total with 1,000 ms between ticks, so the label updates about once
        // a second for a minute.
        time=TimeCount(60000, 1000)
        iv_back.setOnClickListener {
            finish()
        }
        get_code.setOnClickListener {
            if(et_input_phone.text.toString().isEmpty()){
                Toast.makeText(this@RegisterActivity,"手机号码不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(!RegexUtils.isMobileSimple(et_input_phone.text.toString())){
                Toast.makeText(this@RegisterActivity,"手机号码格式错误",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Tapping does not start the countdown; it starts only when startcount is called back.
            registerPresent.getcode(et_input_phone.text.toString())//获取验证码
        }
        // Checks run in order and stop at the first failure, so one tap shows at most one toast. A
        // password must be 6 to 20 characters inclusive, so 5 or 21 characters are rejected. The
        // agreement box is checked last.
        rb_login_commit.setOnClickListener {
            if(et_input_phone.text.toString().isEmpty()){
                Toast.makeText(this@RegisterActivity,"手机号码不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(et_input_code.text.toString().isEmpty()){
                Toast.makeText(this@RegisterActivity,"验证码不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(et_input_password.text.toString().isEmpty()){
                Toast.makeText(this@RegisterActivity,"密码不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(et_input_password.text.toString().length<6||et_input_password.text.toString().length>20){
                Toast.makeText(this@RegisterActivity,"请设置6-20位的密码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(et_input_password_ag.text.toString().isEmpty()){
                Toast.makeText(this@RegisterActivity,"确认密码不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(et_input_password_ag.text.toString()!=et_input_password.text.toString()){
                Toast.makeText(this@RegisterActivity,"两次密码不一致",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if(!fragment.isChecked()) {
                Toast.makeText(this@RegisterActivity,"请同意服务协议和隐私政策",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The confirmation field is sent as the password; it equals et_input_password here,
            // because the mismatch check above returns otherwise.
            registerPresent.registaccount(et_input_phone.text.toString(),
                et_input_code.text.toString(),
                et_input_password_ag.text.toString())//注册
        }
    }

    override fun destoryData() {
        time?.cancel()
    }

    override fun showmsg(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }
    override fun startcount() {
        time?.start()
    }

    // This method, hideLoding and showerr are empty, so loading and error callbacks give no
    // feedback on this screen; only showmsg shows a toast.
    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }

    // Only a first element of 0 opens CompleteActivity with the token and the entered phone. Any
    // other first value, or an empty array, goes to the main screen. For example, [0] opens
    // CompleteActivity, while [1] or [] routes to "/main/MainActivity".
    override fun jumptocomplateinfo(isPerfect: IntArray, token: String) {
        if (isPerfect.isNotEmpty()) {
            if (isPerfect[0] == 0) {
                val phone = et_input_phone.getText().toString()
                CompleteActivity.open(this, token, phone)
            } else {
                intentByRouter("/main/MainActivity")
            }
        } else {
            intentByRouter("/main/MainActivity")
        }
    }
}
