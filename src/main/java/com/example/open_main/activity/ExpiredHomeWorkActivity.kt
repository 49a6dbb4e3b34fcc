/*
 * Shows out-of-date homework one page at a time. initView creates the presenter and requests page
 * 1. showHomeWorkList replaces the list when the current page is 1 and appends to it otherwise,
 * then stops both the refresh and the load-more indicators. Pull-to-refresh resets the page to 1
 * and clears the list; load-more moves on to the next page. The screen registers with EventBus in
 * onCreate and reveals choose_btn when a ShowBottomLayout event arrives. Messages from the
 * presenter appear as short toasts.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.presenter.CompletedHomeWorkPresent
import com.example.open_main.view.CompletedHomeWorkView
import kotlinx.android.synthetic.main.activity_expired_home_work.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExpiredHomeWorkActivity : BaseActivity(), CompletedHomeWorkView {
    override fun getLayoutId(): Int {
        return R.layout.activity_expired_home_work
    }
    private lateinit var completedHomeWorkPresent: CompletedHomeWorkPresent
    private lateinit var adapter: QuestionOfClassAdapter
    /**
     * Page of the latest request, shared by the listeners and by showHomeWorkList, which uses it
     * to choose between replacing and appending.
     */
    private var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is what lets onPlayEvent receive ShowBottomLayout events; ThreadMode.MAIN
        // runs it on the UI thread.
        EventBus.getDefault().register(this)
        setDefaultStatusBar(R.color.colorgray,true)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.ShowBottomLayout) {
        choose_btn.isVisible = true
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
        refresh_layout.setOnLoadMoreListener {
            // Incremented before the request so that the reply, arriving with page above 1, is
            // appended.
            page++
            completedHomeWorkPresent.findAllOutDateHomeWork(page)
        }
        refresh_layout.setOnRefreshListener {
            page = 1
            // Cleared first so that old rows vanish; the reply then replaces the list because page
            // is back to 1.
            adapter.setList(null)
            completedHomeWorkPresent.findAllOutDateHomeWork(page)
        }
    }

    override fun initView() {
        completedHomeWorkPresent = CompletedHomeWorkPresent()
        completedHomeWorkPresent.attachView(this)
        titile.text = intent.getStringExtra("title")
        adapter = QuestionOfClassAdapter(R.layout.item_class_mesage)
        adapter.activity = this
        expired_list.adapter = adapter
        expired_list.layoutManager = LinearLayoutManager(MyApplication.context)
        completedHomeWorkPresent.findAllOutDateHomeWork(page)
    }

    override fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>) {
        if (page == 1) {
            // The cast requires the presenter to hand over a list that is actually mutable.
            adapter.setNewInstance(data as MutableList<HttpHomeWorkBean.HomeWork>)
        } else {
            adapter.addData(data as MutableList<HttpHomeWorkBean.HomeWork>)
        }
        // Both indicators are stopped because this one callback ends either kind of load.
        refresh_layout.finishLoadMore()
        refresh_layout.finishRefresh()
    }

    override fun showMsg(msg: String) {
        Toast.makeText(this@ExpiredHomeWorkActivity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun destoryData() {
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }
}
