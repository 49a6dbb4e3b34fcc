/*
 * Shows the messages the presenter returns for category code 3, with an empty-state layout when
 * there are none. The presenter is created here and also handed to the adapter, so list rows and
 * the screen share one instance. Every result that arrives in showList replaces the adapter
 * contents. It also posts RefreshMessageList so the message home page reloads. refresh repeats the
 * initial request with the same code.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MessageOfClassAdapter
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView
import org.greenrobot.eventbus.EventBus

class MessageOfClassActivity : BaseActivity(), MessageOfNotifyView {
    override fun getLayoutId(): Int {
        return R.layout.activity_message_of_new_class
    }


    lateinit var adapter: MessageOfClassAdapter


    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent

    override fun initView() {
        messageOfNotifyPresent = MessageOfNotifyPresent()
        messageOfNotifyPresent.attachView(this)
        setDefaultStatusBar()
        adapter = MessageOfClassAdapter()

        // Shares this screen's presenter with the adapter; it is set before the first fetch so the
        // adapter already holds it when data arrives.
        adapter.messageOfNotifyPresent = messageOfNotifyPresent

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@MessageOfClassActivity.adapter
        }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(this@MessageOfClassActivity)
        }

        // Shown instead of rows whenever the adapter's data is empty, including an empty response.
        adapter.setEmptyView(R.layout.no_data_layout)


        // Code 3 selects which messages are fetched; refresh passes the same value and the two
        // must stay in step.
        messageOfNotifyPresent.getNotifyMessage(3)

    }


    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>)
        // Posted after every load, so the registered MessageHomePageActivity reloads its overview
        // list.
        EventBus.getDefault().post(Event.RefreshMessageList())
    }

    override fun refresh() {
        messageOfNotifyPresent.getNotifyMessage(3)
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {

    }

}
