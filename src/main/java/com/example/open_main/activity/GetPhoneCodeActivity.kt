/*
 * Screen for entering a phone number and a code to bind a new phone. initView sets the header from
 * the "title" extra. Two TextWatchers recheck both fields on every edit and switch the next button
 * between blue and gray backgrounds. Tapping next opens ModifySuccessActivity with the title,
 * content and tips text as extras. The back button only finishes the activity.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_teach.account.ModifySuccessActivity

class GetPhoneCodeActivity : BaseActivity() {

    override fun getLayoutId(): Int =
            R.layout.activity_get_phone_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and passes color_76c4ff as the bar color.
        initImmersionBar(R.color.color_76c4ff)
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.activity_next_btn).setOnClickListener {
            // ModifySuccessActivity receives three extras: "title", "content" and "tips".
            val intent = Intent()
            intent.putExtra("title", "绑定新手机")
            intent.putExtra("content", "绑定成功")
            intent.putExtra("tips", "成功绑定手机，账号将更加安全")
            intent.setClass(this, ModifySuccessActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        // The next button turns blue only when both the phone number and the code are filled in
        findViewById<ClearEditText>(R.id.phone_num_text).addTextChangedListener(object : TextWatcher {
            // Both fields are read from the views rather than from s, so an edit in either field
            // re-evaluates the pair. For example, with a phone number entered and the code empty
            // the button is gray; typing "1" into the code turns it blue; clearing the phone
            // number turns it gray again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The !! assumes the EditText text is non-null; the check only tests whether each
                // field is empty.
                if (findViewById<ClearEditText>(R.id.phone_num_text).text!!.isNotEmpty()
                    && findViewById<ClearEditText>(R.id.phone_code).text!!.isNotEmpty()
                ) {
                    findViewById<TextView>(R.id.activity_next_btn).background =
                        resources.getDrawable(R.drawable.corner_blue_4, null)
                    // Returning here skips the gray assignment below.
                    return
                }
                findViewById<TextView>(R.id.activity_next_btn).background =
                    resources.getDrawable(R.drawable.corner_gray_4, null)
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        // A second watcher with the same check is needed because each watcher fires only for edits
        // to its own field.
        findViewById<ClearEditText>(R.id.phone_code).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<ClearEditText>(R.id.phone_num_text).text!!.isNotEmpty()
                    && findViewById<ClearEditText>(R.id.phone_code).text!!.isNotEmpty()
                ) {
                    findViewById<TextView>(R.id.activity_next_btn).background =
                        resources.getDrawable(R.drawable.corner_blue_4, null)
                    return
                }
                findViewById<TextView>(R.id.activity_next_btn).background =
                    resources.getDrawable(R.drawable.corner_gray_4, null)
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }

    override fun initView() {
        // If the "title" extra is missing, getStringExtra returns null and the TextView shows
        // empty text.
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")
    }

    override fun destoryData() {
    }
}
