/*
 * Shows task notifications in a list. It reuses the activity_message_of_system layout and requests
 * notify messages of type 4 through MessageOfNotifyPresent, then displays them with
 * MessageOfTaskAdapter. showList replaces the adapter data and posts Event.RefreshMessageList, and
 * refresh sends the identical request.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MessageOfTaskAdapter
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView

import kotlinx.android.synthetic.main.activity_message_of_system.*

import org.greenrobot.eventbus.EventBus

class MessageOfTaskActivity : BaseActivity(), MessageOfNotifyView{
    override fun getLayoutId()= R.layout.activity_message_of_system

    override fun initView() {
        setDefaultStatusBar()
        messageOfNotifyPresent = MessageOfNotifyPresent()
        messageOfNotifyPresent.attachView(this)
        title_view.setTitleContent("作业消息")
        adapter = MessageOfTaskAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // The empty view is set once, before any data arrives, so it is already in place if the
        // first list comes back empty.
        adapter.setEmptyView(R.layout.no_data_layout)
        messageOfNotifyPresent.getNotifyMessage(4)
    }

    override fun showerr(err: String?) {

    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun destoryData() {

    }

    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        // The incoming list is cast to MutableList and handed straight to the adapter.
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>)
        EventBus.getDefault().post(Event.RefreshMessageList())
    }

    override fun refresh() {
        // This must pass the same type as initView, or a refresh would load a different list from
        // the first one.
        messageOfNotifyPresent.getNotifyMessage(4)
    }

    lateinit var adapter: MessageOfTaskAdapter
    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent
}
