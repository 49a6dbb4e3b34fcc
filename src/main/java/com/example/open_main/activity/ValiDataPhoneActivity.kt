/*
 * Screen for entering a verification code before moving on to one of two follow-up screens, chosen
 * by the title passed in the intent. initView shows that title. A text watcher switches the next
 * button between blue and gray backgrounds as the code field fills or empties. The next button
 * compares the shown title with two fixed titles and starts GetPhoneCodeActivity or
 * ModifyPwdActivity, passing the same title along.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_teach.account.ModifyPwdActivity
import kotlinx.android.synthetic.main.activity_vali_data.*

class ValiDataPhoneActivity : BaseActivity() {

    override fun destoryData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vali_data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(R.color.color_76c4ff)
    }

    override fun initView() {
        titile.text=intent.getStringExtra("title")
    }

    override fun initListener() {

        back_btn.setOnClickListener {
            finish()
        }

        validata_code_text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The field itself is checked rather than s. Any entry, even one character, turns
                // the button blue, and clearing it turns the button gray again.
                if(validata_code_text.text!!.isNotEmpty()){
                    activity_next_btn.background=resources.getDrawable(R.drawable.corner_blue_4,null)
                }else{
                    activity_next_btn.background=resources.getDrawable(R.drawable.corner_gray_4,null)
                }
            }

        })

        // The button stays clickable whatever its background, because the color change is only
        // visual.
        activity_next_btn.setOnClickListener {

            // Only the two fixed titles lead anywhere. If the title matches neither, a click does
            // nothing.
            if(titile.text=="绑定新手机"){
                // This local intent shadows the activity's own intent for the rest of the block.
                var intent= Intent()
                intent.putExtra("title","绑定新手机")
                intent.setClass(this,GetPhoneCodeActivity::class.java)
                startActivity(intent)

            }else if(titile.text=="修改登录密码"){
                var intent= Intent()
                intent.putExtra("title","修改登录密码")
                intent.setClass(this,ModifyPwdActivity::class.java)
                startActivity(intent)
            }
        }
    }
    

}
