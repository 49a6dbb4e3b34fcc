/*
 * Shows the user's current class as a single row and lets them join another class, leave this one
 * or change their name. initView builds the adapter and MyClassPresent, attaches itself as the
 * view and asks for the class. The presenter answers through showMyClassList, showMsg and
 * showMsgAndjumpMain. EventBus events on the main thread open the exit dialog, reload the class or
 * apply a name change. The adapter is not held in a field; it is read back from class_list with a
 * cast wherever it is needed.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MyClassAdapter
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.presenter.MyClassPresent
import com.example.open_main.view.MyClassView

import kotlinx.android.synthetic.main.activity_my_class.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyClassActivity : BaseActivity(), MyClassView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.colorgray, true)
        // Registering with the default bus is what lets the @Subscribe handlers below receive
        // exit, reload and text-commit events.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId() = R.layout.activity_my_class
    override fun initView() {

        right_text.visibility = View.VISIBLE
        right_text.text = "加入新班"
        titile.text = intent.getStringExtra("title")
        class_list.layoutManager = LinearLayoutManager(this)
        class_list.adapter = MyClassAdapter(R.layout.item_my_class)
        myClassPresent = MyClassPresent()
        myClassPresent.attachView(this)
        myClassPresent.getMyClassList()
    }

    override fun showerr(err: String?) {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {

    }

    override fun showMyClassList(data: MyClassInfoBean) {
        (class_list.adapter as MyClassAdapter).setEmptyView(R.layout.no_data_layout)
        // The bean holds one class, so it is wrapped in a one-item list. When data is null, the
        // list is replaced by an empty one, which shows the no_data_layout set just above.
        data?.data?.let {
            (class_list.adapter as MyClassAdapter).setNewInstance(arrayListOf(it))
        } ?: (class_list.adapter as MyClassAdapter).setNewInstance(ArrayList())
    }

    /**
     * Shows the message, posts ShowAddClassPage for other subscribers, then closes this screen.
     */
    override fun showMsgAndjumpMain(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(Event.ShowAddClassPage())
        finish()
    }

    override fun showMsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    //退出班级
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ExitClass) {
        // The prompt names the class at index 0, which is the single row set by showMyClassList.
        // Of the two callbacks, the first does nothing and the second calls exitClass on the
        // presenter.
        DialogUtils.getinstence().showConfirmdia(this, "退出班级", "确定退出" + (class_list.adapter as MyClassAdapter).data[0].classesName + "吗？",{

        },{
            myClassPresent.exitClass()
        },)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ShowClassPage) {
        myClassPresent.getMyClassList()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.CommitStr) {
        // Only the name-change type string is handled, and it forwards inputStr to modifyUserName;
        // any other typeStr is ignored.
        when(event.typeStr){
            "修改姓名"-> myClassPresent.modifyUserName(event.inputStr)

        }
    }

    //退出班级刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshClass(event: Event.ExitClassRefresh) {
        // Reloads through the same call as ShowClassPage, so the row reflects whatever the
        // presenter returns after leaving.
        myClassPresent.getMyClassList()
    }

    /**
     * Assigned and attached in initView; the event handlers call it to reload the class, exit or
     * rename.
     */
    private lateinit var myClassPresent: MyClassPresent

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
        right_text.setOnClickListener {
            // The list size is 1 after a non-null class and 0 otherwise, so hasClass is true
            // exactly when a class row is shown. JoinClassActivity receives it along with the
            // title extra.
            val hasClass: Boolean = (class_list.adapter as MyClassAdapter).data.size > 0
            var intent = Intent()
            intent.putExtra("title", "加入班级")
            intent.putExtra("hasClass", hasClass)
            intent.setClass(this@MyClassActivity, JoinClassActivity::class.java)
            startActivity(intent)
        }
    }
}
