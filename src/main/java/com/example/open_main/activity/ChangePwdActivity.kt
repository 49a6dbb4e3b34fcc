/*
 * Lets a signed-in user change their password. On click it checks the old, new and confirm fields
 * in that order, and the first failing check shows a toast and stops. Only when all three are
 * filled and new equals confirm are the three texts passed to the presenter. The presenter is
 * created in initView and must exist before the button is tapped. finishPage closes the screen,
 * and showerr toasts whatever message comes back.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.presenter.ChangePwdPresent
import com.example.open_main.view.ChangePwdView
import com.ruffian.library.widget.RTextView

class ChangePwdActivity : BaseActivity(), ChangePwdView {
    private lateinit var changePwdPresent: ChangePwdPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        // Sets the title to "change password".
        findViewById<TextView>(R.id.titile).text = "修改密码"
        changePwdPresent = ChangePwdPresent()
        changePwdPresent.attachView(this)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        // Emptiness is checked field by field, so a user with two empty fields sees only the first
        // message.
        findViewById<RTextView>(R.id.tv_log_out).setOnClickListener {
            if (findViewById<ClearEditText>(R.id.old_pwd_text).text.isNullOrEmpty()) {
                Toast.makeText(this, "旧密码不能为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ClearEditText>(R.id.new_pwd_text).text.isNullOrEmpty()) {
                Toast.makeText(this, "新密码不能为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ClearEditText>(R.id.confirm_pwd_text).text.isNullOrEmpty()) {
                Toast.makeText(this, "确认新密码不能为空！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Compares the plain strings, so "abc" against "abd" toasts "the two new passwords
            // differ" and nothing is sent.
            if (findViewById<ClearEditText>(R.id.confirm_pwd_text).text.toString() != findViewById<ClearEditText>(R.id.new_pwd_text).text.toString()) {
                Toast.makeText(this, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The confirmation is sent as well, though it now equals the new password.
            changePwdPresent.changePwd(findViewById<ClearEditText>(R.id.old_pwd_text).text.toString(), findViewById<ClearEditText>(R.id.new_pwd_text).text.toString(),
                    findViewById<ClearEditText>(R.id.confirm_pwd_text).text.toString())
        }


    }

    /**
     * Closes the screen when the view contract's finishPage is called.
     */
    override fun finishPage() {
        finish()
    }

    override fun showerr(err: String?) {
        Toast.makeText(this, err, Toast.LENGTH_SHORT).show()
    }

    /**
     * The remaining callbacks do nothing on this screen.
     */
    override fun destoryData() {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }
}
