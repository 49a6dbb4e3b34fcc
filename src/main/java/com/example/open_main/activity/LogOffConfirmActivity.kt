/*
 * Account-cancellation screen: the user must fill in a reason and a statement, confirm in a
 * dialog, and then both texts go to the presenter. When the finishPage callback runs, the session
 * token is cleared, the login route opens and other activities close. The presenter is a lateinit
 * field set only in initView, so it must run before any dialog callback uses it.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.presenter.LogOffConfirmPresent
import com.example.open_main.view.LogOffConfirmView

class LogOffConfirmActivity : BaseActivity(),LogOffConfirmView {
    private lateinit var logOffConfirmPresent: LogOffConfirmPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_log_off_comfirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        val titleTv = findViewById<TextView>(R.id.titile)
        titleTv.text = "注销账号"

        logOffConfirmPresent = LogOffConfirmPresent()
        logOffConfirmPresent.attachView(this)

    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.activity_next_btn).setOnClickListener {
            val cancelReason = findViewById<ClearEditText>(R.id.cancelReason)
            // A null or empty reason stops here with a toast. Whitespace-only text passes because
            // nothing is trimmed.
            if (cancelReason.getText().isNullOrEmpty()) {
                Toast.makeText(this, "注销原因不能为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val cancelStatement = findViewById<ClearEditText>(R.id.cancelStatement)
            if (cancelStatement.getText().isNullOrEmpty()) {
                Toast.makeText(this, "注销声明不能为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }


            // The first callback is empty. Only the second one sends both field texts to the
            // presenter.
            DialogUtils.getinstence().showConfirmdia(this,
                "注销账号",
                "是否要注销账号?", margs1 = {

                }, margs2 = {
                    logOffConfirmPresent.logOff(
                        cancelReason.text.toString(),
                        cancelStatement.text.toString()
                    )
                })
        }
    }

    override fun finishPage() {
        // The token is cleared in MyApplication and also overwritten with an empty string in
        // SPUtils, so both the in-memory and the stored copies are reset.
        MyApplication.clearToken()
        ARouter.getInstance().build("/login/LoginActivity").navigation()
        SPUtils.getInstance().put("token","")
        ActivityUtils.finishAllActivitiesExceptNewest()
        finish()
    }

    override fun showerr(err: String?) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
    }

    /**
     * These view callbacks are empty, so no loading indicator is shown.
     */
    override fun destoryData() {
    }

    override fun hideLoding() {
    }

    override fun showLoding(msg: String?) {
    }
}
