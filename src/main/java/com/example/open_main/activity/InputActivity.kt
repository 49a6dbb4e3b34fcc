/*
 * Collects one line of text for the screen that launched it and returns it through EventBus
 * instead of an activity result. The launching intent's "title" extra sets the heading, and its
 * optional "hint" extra sets the hint. On commit, the text is posted as Event.CommitStr along with
 * the same title so subscribers can tell which field it fills. The screen then closes.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.common.view.ClearEditText
import com.example.main.R
import org.greenrobot.eventbus.EventBus

class InputActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_common_input
    }

    override fun initView() {
    }

    override fun initListener() {
        findViewById<ImageView>(com.example.main.R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(com.example.main.R.id.btn_commit).setOnClickListener {
            // An empty field shows a toast and returns before anything is posted, so subscribers
            // never receive empty text from this screen.
            if (findViewById<ClearEditText>(com.example.main.R.id.activity_common_input_text).text.toString().isNotEmpty().not()){
                Toast.makeText(this,"请输入内容！",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The "!!" on the title makes the "title" extra a precondition: committing without it
            // throws instead of posting.
            EventBus.getDefault().post(Event.CommitStr(findViewById<ClearEditText>(com.example.main.R.id.activity_common_input_text).text.toString(),
                intent.getStringExtra("title")!!))
            finish()
        }
    }

    override fun destoryData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        findViewById<TextView>(com.example.main.R.id.titile).text = intent.getStringExtra("title")
        // The layout's own hint is replaced only when a "hint" extra is present.
        if (intent.getStringExtra("hint") != null)
            findViewById<ClearEditText>(com.example.main.R.id.activity_common_input_text).hint = intent.getStringExtra("hint")
    }
}
