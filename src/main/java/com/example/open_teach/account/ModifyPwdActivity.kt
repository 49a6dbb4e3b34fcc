/*
 * Handles two password fields, keeps the next button's color in step with whether both hold text,
 * and toggles each field between masked and visible. The title comes from the launching intent,
 * and the next button opens ModifySuccessActivity with fixed extras. Two boolean flags, one per
 * field, hold the visibility state and flip after each toggle tap.
 */
package com.example.open_teach.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.main.R
import kotlinx.android.synthetic.main.activity_modify_pwd.*

/**
 * 修改密码
 */
class ModifyPwdActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(R.color.color_76c4ff)
    }

    override fun initView() {

        // The title is whatever the caller put under the "title" extra; getStringExtra yields null
        // if it was not set.
        titile.text = intent.getStringExtra("title")

    }

    override fun initListener() {
        // The next button opens ModifySuccessActivity with fixed title, content and tips extras,
        // which that screen reads by the same three keys; it does not look at the two fields.
        findViewById<TextView>(R.id.activity_next_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.putExtra("title","修改登录密码")
                intent.putExtra("content","修改成功")
                intent.putExtra("tips","请妥善保管自己的账号和密码")
                intent.setClass(this@ModifyPwdActivity,
                        ModifySuccessActivity::class.java)
                startActivity(intent)
            }

        })

        validata_code_text.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The button turns blue only when both fields are non-empty and gray otherwise;
                // for example, typing the first character here while twos_text is still empty
                // keeps it gray.
                if (validata_code_text.text!!.length > 0&&twos_text.text!!.length>0){
                    activity_next_btn.background = resources.getDrawable(R.drawable.corner_blue_4, null)

                }else{
                    activity_next_btn.background = resources.getDrawable(R.drawable.corner_gray_4, null)
                }
            }
        })

        twos_text.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Same check as the other watcher, so an edit in either field recomputes the
                // button color from both fields.
                if (validata_code_text.text!!.length > 0&&twos_text.text!!.length>0){
                    activity_next_btn.background = resources.getDrawable(R.drawable.corner_blue_4, null)

                }else{
                    activity_next_btn.background = resources.getDrawable(R.drawable.corner_gray_4, null)
                }
            }
        })
        back_btn.setOnClickListener {
            finish()
        }

        cansee_0.setOnClickListener {
            // showpwd starts true, so the first tap shows the text plainly with the pwd_view icon;
            // the flip below makes the next tap mask it again.
            if (showpwd){
                cansee_0.setImageResource(R.drawable.pwd_view)
                validata_code_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            }

            else{
                cansee_0.setImageResource(R.drawable.pwd_no_view)
                validata_code_text.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            showpwd = !showpwd
        }

        cansee_1.setOnClickListener {
            if (showpwd2){
                cansee_1.setImageResource(R.drawable.pwd_view)

                // Unlike the first field, this toggle also changes the input type along with the
                // transformation method.
                twos_text.setInputType(InputType.TYPE_CLASS_TEXT)
                twos_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            }

            else{
                cansee_1.setImageResource(R.drawable.pwd_no_view)
                twos_text.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)

                twos_text.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            showpwd2 = !showpwd2
        }

    }

    // Read only inside the click lambdas, so their initial true values are in place before any
    // tap; each flag belongs to one field.
    private var showpwd = true
    private var showpwd2 = true

    override fun destoryData() {
    }
}
