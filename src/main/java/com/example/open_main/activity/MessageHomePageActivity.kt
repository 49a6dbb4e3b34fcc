/*
 * Shows the message center list and keeps it current. initView registers the screen on EventBus
 * and wires the presenter and adapter. The presenter reloads the list on every resume and whenever
 * a RefreshMessageList event arrives. It passes the results back through setListData into the
 * adapter. MessageOfClassActivity and MessageOfNotifyActivity post that event after loading their
 * own lists.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.MessageCenterAdapter
import com.example.open_main.bean.MessageListBean
import com.example.open_main.presenter.MessageHomepagePresenter
import com.example.open_main.view.IMessageHomepageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageHomePageActivity : BaseActivity(), IMessageHomepageView {
    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }


    /**
     * Assigned in initView; onResume and onEvent use it, so initView must have run first or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MessageHomepagePresenter


    lateinit var adapter: MessageCenterAdapter


    override fun initData() {

    }

    override fun initView() {
        setDefaultStatusBar()

        // Paired with unregister in onDestroy; while registered, onEvent receives
        // RefreshMessageList posted by the class and notify message screens.
        EventBus.getDefault().register(this)

        presenter = MessageHomepagePresenter()
        presenter.attachView(this)



    adapter = MessageCenterAdapter()



    findViewById<RecyclerView>(R.id.recycler_view).apply {
        // Inside apply, the bare name is the RecyclerView's own adapter property, so the qualified
        // this is needed to reach the activity field.
        adapter = this@MessageHomePageActivity.adapter
    }

    findViewById<RecyclerView>(R.id.recycler_view).apply {
        layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this@MessageHomePageActivity)
    }

}

/**
 * Reloads each time the screen returns to the foreground, so changes made in the child message
 * screens appear here.
 */
override fun onResume() {
    super.onResume()
    presenter.getMesageList()

}

/**
 * MAIN mode delivers on the UI thread, so the reload and its later adapter update start from the
 * main thread whoever posted the event.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
fun onEvent(event: Event.RefreshMessageList) {
    presenter.getMesageList()
}

override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
}


/**
 * 展示消息列表
 */
override fun setListData(listData: MutableList<MessageListBean.Data>) {
    adapter.setNewInstance(listData as MutableList<MessageListBean.Data>)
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
