/*
 * Lets the user join a class by typing a class number and a teacher's phone number.
 * JoinClassPresent does the work and reports back through the JoinClassView callbacks. The
 * "hasClass" extra decides whether a commit joins directly or first asks to leave the current
 * class. Results are broadcast on EventBus so other screens can switch between the class page and
 * the add-class page.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.presenter.JoinClassPresent
import com.example.open_main.view.JoinClassView
import android.view.View
import org.greenrobot.eventbus.EventBus

class JoinClassActivity : BaseActivity(),JoinClassView {

    private lateinit var joinClassPresent: JoinClassPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_join_class
    }

    /**
     * Read from the intent in onCreate and cleared by exitClassSuccess. The click listener checks
     * it at tap time, so after a successful exit the next commit joins directly.
     */
    private var hasClass = false

    override fun initView() {
        findViewById<TextView>(com.example.main.R.id.titile).text = intent.getStringExtra("title")
        joinClassPresent = JoinClassPresent()
        // Attaching the view is what lets the presenter's results reach showMsg, jumptoClassPage
        // and exitClassSuccess.
        joinClassPresent.attachView(this)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(com.example.main.R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(com.example.main.R.id.ban).setOnClickListener {
            // Both fields must be non-empty before the presenter is called. The class number is
            // checked first, and each missing field gets its own toast and stops the commit.
            if (findViewById<ClearEditText>(com.example.main.R.id.class_id).text.isNullOrEmpty()){
                Toast.makeText(this,"请输入班级号码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<ClearEditText>(com.example.main.R.id.teacher_phone_code).text.isNullOrEmpty()){
                Toast.makeText(this,"请输入老师手机号码",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (hasClass.not()) {
                joinClassPresent.joinClass(findViewById<ClearEditText>(com.example.main.R.id.class_id).text.toString(),
                    findViewById<ClearEditText>(com.example.main.R.id.teacher_phone_code).text.toString())
            }
            else{
                // The first listener serves "否" and only closes the screen; the second serves "是"
                // and leaves the old class with the typed values.
                DialogUtils.getinstence().showConfirmdia(this, "加入班级", "你已有班级，需退出原先的班级，是否退出原班级", "是", "否",
                    View.OnClickListener {
                        finish()
                    }, View.OnClickListener {
                        joinClassPresent.exitClass(findViewById<ClearEditText>(com.example.main.R.id.class_id).text.toString(),findViewById<ClearEditText>(com.example.main.R.id.teacher_phone_code).text.toString())
                    })
            }
        }
    }

    override fun destoryData() {
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()

        // An absent extra defaults to false, so the commit goes straight to joinClass without the
        // confirm dialog.
        hasClass = intent.getBooleanExtra("hasClass",false)

    }

    override fun showMsg(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    /**
     * Posting ShowClassPage before finishing lets the screen that launched this one switch to the
     * class view.
     */
    override fun jumptoClassPage() {
        EventBus.getDefault().post(Event.ShowClassPage())
        finish()
    }

    /**
     * The screen stays open after leaving the old class. The user must tap commit again, and with
     * hasClass now false that tap calls joinClass.
     */
    override fun exitClassSuccess() {
        EventBus.getDefault().post(Event.ShowAddClassPage())
        EventBus.getDefault().post(Event.ExitClassRefresh(""))
        hasClass = false
    }
}
