/*
 * Shows a list of system notifications. initView attaches the activity to a MessageOfNotifyPresent
 * and requests messages of type 2, and the presenter returns the results through showList. Each
 * list it returns replaces the adapter contents and posts Event.RefreshMessageList on the default
 * EventBus. refresh sends the same request again.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MessageOfSystemAdapter
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView

import kotlinx.android.synthetic.main.activity_message_of_system.*

import org.greenrobot.eventbus.EventBus

class MessageOfSystemActivity : BaseActivity(), MessageOfNotifyView {
    override fun getLayoutId() = R.layout.activity_message_of_system

    override fun initView() {
        setDefaultStatusBar()
        messageOfNotifyPresent = MessageOfNotifyPresent()
        messageOfNotifyPresent.attachView(this)
        title_view.setTitleContent("系统消息")
        // The adapter is created and attached before the request below, because showList writes
        // into this lateinit field.
        adapter = MessageOfSystemAdapter()
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(this)
        messageOfNotifyPresent.getNotifyMessage(2)
    }

    /**
     * Errors and loading callbacks do nothing here, so a failed request leaves the previous list
     * on screen.
     */
    override fun showerr(err: String?) {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {

    }

    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>)
        // This is posted after every list that arrives, empty or not, so subscribers hear about
        // each load of this screen.
        EventBus.getDefault().post(Event.RefreshMessageList())
        adapter.setEmptyView(R.layout.no_data_layout)
    }

    override fun refresh() {
        messageOfNotifyPresent.getNotifyMessage(2)
    }

    lateinit var adapter: MessageOfSystemAdapter
    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent
}
