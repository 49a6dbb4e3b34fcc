/*
 * Shows the messages the presenter returns for category code 1, under a fixed title and with an
 * empty-state layout. The flow matches MessageOfClassActivity. initView builds the presenter and
 * adapter and requests the data. showList swaps the result into the adapter and posts
 * RefreshMessageList so the message home page reloads. refresh repeats the request, and the
 * loading and error callbacks do nothing.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent
import com.example.open_main.view.MessageOfNotifyView
import com.example.open_teach.massage.adapters.MessageOfNotifyAdapter
import org.greenrobot.eventbus.EventBus

class MessageOfNotifyActivity : BaseActivity(), MessageOfNotifyView {
    override fun getLayoutId(): Int {
        return R.layout.activity_message_of_system
    }


    lateinit var adapter: MessageOfNotifyAdapter


    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent

    override fun initView() {
        messageOfNotifyPresent = MessageOfNotifyPresent()
        messageOfNotifyPresent.attachView(this)
        setDefaultStatusBar()
        // The title is set in code on the shared TitleView instead of coming from the layout.
        findViewById<com.example.common.view.TitleView>(R.id.title_view).setTitleContent("通知消息")
        adapter = MessageOfNotifyAdapter()


        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = this@MessageOfNotifyActivity.adapter
        }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager =
                androidx.recyclerview.widget.LinearLayoutManager(this@MessageOfNotifyActivity)
        }

        // Shown in place of rows whenever the adapter's data is empty.
        adapter.setEmptyView(R.layout.no_data_layout)


        // Code 1 picks this screen's messages; refresh uses the same code, so change both
        // together.
        messageOfNotifyPresent.getNotifyMessage(1)


    }


    override fun showList(list: List<SingleMessageListBean.MessageBean>) {
        adapter.setNewInstance(list as MutableList<SingleMessageListBean.MessageBean>)
        // Each successful load notifies the home page so its list reloads from the presenter.
        EventBus.getDefault().post(Event.RefreshMessageList())
    }

    override fun refresh() {
        messageOfNotifyPresent.getNotifyMessage(1)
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
