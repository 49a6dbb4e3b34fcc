/*
 * Generic single-field text editor, configured entirely by intent extras: title, hint, initial
 * content and whether blank input is allowed. On commit the text is posted as an Event.CommitStr
 * together with the title extra, and the screen closes. Callers get the result through EventBus,
 * not an activity result.
 */
package com.example.login.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.login.R
import kotlinx.android.synthetic.main.activity_common_input.*
import org.greenrobot.eventbus.EventBus

class CommonInputActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_common_input

    /**
     * Taken from the canNull extra and defaults to false, so blank input is rejected unless the
     * caller opts in.
     */
    private var canNull = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        titile.text = intent.getStringExtra("title")
        activity_common_input_text.hint = intent.getStringExtra("hint")
        activity_common_input_text.setText(intent.getStringExtra("content"))
        canNull = intent.getBooleanExtra("canNull", false)
    }

    override fun initView() {

    }

    override fun initListener() {
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        btn_commit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val content = activity_common_input_text.text.toString()
                // isBlank treats whitespace-only input as blank; with canNull set, input such as
                // two spaces is still posted as typed, untrimmed.
                if (content.isBlank()) {
                    if (canNull) {
                        done(content)
                    } else {
                        Toast.makeText(this@CommonInputActivity, "请输入内容！", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    done(content)
                }
            }
        })
    }

    private fun done(content: String) {
        // Pairs the text with the title extra this screen was opened with.
        EventBus.getDefault().post(Event.CommitStr(content, intent.getStringExtra("title")))
        finish()
    }

    override fun destoryData() {

    }
}
