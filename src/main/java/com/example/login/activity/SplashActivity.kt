/*
 * Decides where the app goes on launch. A SharedPreferences flag FIRST_LOGIN of 0 means the
 * consent dialog has never been accepted, so initView shows it. Any other value routes straight
 * on: to the main screen if MyApplication holds a non-empty token, otherwise to LoginActivity. The
 * dialog's text carries two clickable titles that open TextActivity with a "title" extra. Agreeing
 * starts the push and Mob SDKs, records consent, sets the flag to 1 and opens the guide screen,
 * while rejecting reports refusal and closes the activity with the flag left at 0.
 */
package com.example.login.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.login.R
import com.igexin.sdk.IUserLoggerInterface
import com.igexin.sdk.PushManager
import com.mob.MobSDK

class SplashActivity : BaseActivity() {
    /**
     * The consent dialog, null until showYinSiAndTipsPop builds it and null again after onDestroy.
     */
    private var schooldia: Dialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun destoryData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        initImmersionBar(R.color.transparent)
    }

    /**
     * Builds and shows the consent dialog; initView calls it only while FIRST_LOGIN is still 0.
     */
    private fun showYinSiAndTipsPop() {
        schooldia = DialogUtils.getinstence().initDialog(
            this,
            R.layout.dia_yinsi_fuwu,
            Gravity.CENTER
        )
        val content = schooldia!!.findViewById<TextView>(R.id.content)
        val ssb: SpannableStringBuilder = SpannableStringBuilder()
        val sc: CharSequence = "请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款。" +
                "包括但不限于:为了向你提供即时通讯、内容分享等服务我们需要收集你的设备信息、操作日志等个人信息。" +
                "你可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。" +
                "你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。"
        ssb.append(sc)
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val mIntent = Intent()
                mIntent.putExtra("title", "服务协议")
                mIntent.setClass(this@SplashActivity, TextActivity::class.java)
                startActivity(mIntent)
            }
        }
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val mIntent = Intent()
                mIntent.putExtra("title", "隐私政策")
                mIntent.setClass(this@SplashActivity, TextActivity::class.java)
                startActivity(mIntent)
            }
        }
        val f = ForegroundColorSpan(Color.parseColor("#76C4FF"))
        // Span bounds come from where each bracketed title sits in sc, and 6 is the title's
        // length, e.g. a title found at index 100 gets the range [100, 106).
        ssb.setSpan(f, sc.indexOf("《服务协议》"), sc.indexOf("《服务协议》") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(
            clickableSpan1,
            sc.indexOf("《服务协议》"),
            sc.indexOf("《服务协议》") + 6,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // indexOf searches for the bracketed form, so it skips the earlier mention of the same
        // words inside plain quotes in the first sentence.
        ssb.setSpan(clickableSpan2, sc.indexOf("《隐私政策》"), sc.indexOf(
            "《隐私政策》"
        ) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(f, sc.indexOf("《隐私政策》"), sc.indexOf(
            "《隐私政策》"
        ) + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.text = ssb
        if (schooldia != null) {
            schooldia!!.findViewById<TextView>(R.id.tv_reject).setOnClickListener {
                // Refusal leaves FIRST_LOGIN at 0, so the next launch shows this dialog again.
                MobSDK.submitPolicyGrantResult(false, null)
                finish()
            }
            schooldia!!.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
                // The push and Mob SDKs are started only after the user agrees, and they are given
                // the application context rather than this activity.
                PushManager.getInstance().initialize(
                    MyApplication.context
                )
                PushManager.getInstance()
                    .setDebugLogger(MyApplication.context, object : IUserLoggerInterface {
                        override fun log(s: String?) {
                            Log.i("PUSH_LOG", s)
                        }
                    })
                MobSDK.init(MyApplication.context)
                MobSDK.submitPolicyGrantResult(true, null)
                val sp = SPUtils.getInstance()
                // Setting the flag to 1 makes initView skip the dialog on every later launch.
                sp.put("FIRST_LOGIN", 1)
                ARouter.getInstance().build("/main/FirstGuildActivity").navigation()
                schooldia!!.dismiss()
                finish()
            }
            // Outside taps cannot close the dialog, so the user has to choose agree or reject.
            schooldia!!.setCanceledOnTouchOutside(false)
            // Guards against showing on an activity that is already finishing, or showing the
            // dialog twice.
            if (!isFinishing && !schooldia!!.isShowing) {
                schooldia!!.show()
            }
            val wms = windowManager
            val d = wms.defaultDisplay // 获取屏幕宽、高用
            val window: Window = schooldia!!.window!!
            val attributes: WindowManager.LayoutParams = window.attributes
            // The width leaves a 50dp margin on each side, e.g. a 1080 px screen with dp_50 at 150
            // px gives 1080 - 300 = 780 px.
            attributes.width = d.width - resources.getDimensionPixelSize(R.dimen.dp_50) * 2
            window.attributes = attributes
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog window does not outlive the activity.
        if (schooldia != null) {
            schooldia!!.dismiss()
            schooldia = null
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        val sp = SPUtils.getInstance()
        if (sp.getInt("FIRST_LOGIN", 0) == 0) {
            showYinSiAndTipsPop()
        } else {
            // A null token and an empty token both count as logged out.
            if (MyApplication.getoken() != null && MyApplication.getoken()!!.isNotEmpty()) {
                //有缓存
                intentByRouter("/main/MainActivity")
            } else {
                val intent = Intent()
                intent.setClass(this, LoginActivity::class.java)
                startActivity(intent)
            }
            // Finishing in both branches means Back does not return to the splash screen; on first
            // launch the dialog's buttons finish it instead.
            finish()
        }
    }
}
