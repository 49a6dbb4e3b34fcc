/*
 * Runs a chat-style help list over one adapter. initView registers for EventBus, attaches the
 * presenter and asks getServiceMsg for the opening tips, which arrive in showServiceTips. A
 * question, typed and sent or received as a SendSerViceMsg event, goes through ask: it is added as
 * the student's row, then getServiceCallback sends it, and the reply comes back through
 * addServiceTipsBack. The EventBus registration made in initView is dropped in destoryData.
 */
package com.example.open_main.activity

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.CustomerServiceAdapter
import com.example.open_main.bean.ServiceTipsBean
import com.example.open_main.presenter.CustomerServicePresent
import com.example.open_main.view.ServiceTipsView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Customer service: the common questions first; a question tapped or typed is shown as the
 * student's message and answered by the server's reply.
 */
class CustomerServiceAgentActivity : BaseActivity(), ServiceTipsView {
    private val customerServicePresent = CustomerServicePresent()
    private val adapter = CustomerServiceAdapter()

    override fun getLayoutId() = R.layout.activity_customer_service_agent

    override fun initView() {
        setDefaultStatusBar()
        initTitle("在线客服")
        EventBus.getDefault().register(this)
        customerServicePresent.attachView(this)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@CustomerServiceAgentActivity)
            adapter = this@CustomerServiceAgentActivity.adapter
        }
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val input = findViewById<EditText>(R.id.et_input)
            // Blank or whitespace-only input sends nothing, but the field is cleared either way.
            if (input.text.isNotBlank()) ask(input.text.toString())
            input.setText("")
        }
        customerServicePresent.getServiceMsg()
    }

    private fun ask(question: String) {
        // The student's row is built locally, with code "200" and the question as its text, and
        // goes straight to addServiceTips, so it keeps the values given here; only rows from the
        // server have their itemType rewritten.
        addServiceTips(ServiceTipsBean("200", ServiceTipsBean.Data(1, "", emptyList(), question), ""))
        customerServicePresent.getServiceCallback(question)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.SendSerViceMsg) = ask(event.msgTitle)

    override fun showServiceTips(data: ServiceTipsBean) {
        // The opening tips get itemType 0 and are appended without scrolling.
        data.data.itemType = 0
        adapter.addData(data.data)
    }

    override fun addServiceTips(data: ServiceTipsBean) {
        adapter.addData(data.data)
        // Scrolls to the newest row: with 3 rows, itemCount - 1 is position 2.
        findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(adapter.itemCount - 1)
    }

    override fun addServiceTipsBack(data: ServiceTipsBean) {
        // A reply whose list is empty renders like the opening tips (type 0); a reply carrying,
        // say, 4 entries gets type 2.
        data.data.itemType = if (data.data.list.isEmpty()) 0 else 2
        addServiceTips(data)
    }

    override fun showerr(err: String?) {
        ToastUtils.showShort(err)
    }

    override fun destoryData() {
        EventBus.getDefault().unregister(this)
    }
}
