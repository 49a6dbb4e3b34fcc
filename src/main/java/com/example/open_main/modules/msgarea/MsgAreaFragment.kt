/*
 * Shows one tab of the message-area list, loading pages through MsgAreaPresenter into a
 * MsgAreaAdapter. The position argument from newInstance chooses which list is requested.
 * currentPage decides whether a result replaces the list or is appended to it. Pull-to-refresh,
 * load-more, the presenter's refreshItem and a RefreshTestInfo event all lead to refresh or
 * loadMore.
 */
package com.example.open_main.modules.msgarea

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.MsgAreaInfo
import kotlinx.android.synthetic.main.fragment_area_msg.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgAreaFragment : BaseFragment(), IMsgAreaView {
    private var position = 0
    private var currentPage = 1
    internal val presenter by lazy { MsgAreaPresenter() }
    /**
     * Tapping an actionable row reports that item to the presenter through areaMsgRead.
     */
    private val adapter by lazy { MsgAreaAdapter { presenter.areaMsgRead(it) } }
    override fun getLayoutId(): Int {
        return R.layout.fragment_area_msg
    }

    override fun initView(view: View) {
        handleArgument()
        // This registration pairs with the unregister in onDestroyView, so a rebuilt view
        // registers again cleanly.
        EventBus.getDefault().register(this);
        presenter.attachView(this)
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = adapter
        refresh()
    }

    override fun initListener() {
        refresh_layout.setOnRefreshListener { refresh() }
        refresh_layout.setOnLoadMoreListener { loadMore() }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun handleArgument() {
        arguments?.let {
            position = it.getInt("position", 0)
        }
    }

    override fun dataLoadSuccess(list: List<MsgAreaInfo>) {
        // Both indicators are stopped because the result does not say whether a refresh or a
        // load-more asked for it.
        refresh_layout?.finishLoadMore()
        refresh_layout?.finishRefresh()
        adapter.setEmptyView(R.layout.no_data_layout)
        // For example, after a refresh and two load-mores currentPage is 3, so this result is
        // appended after the rows of pages 1 and 2.
        if (currentPage == 1) {
            adapter.setNewInstance(list as MutableList<MsgAreaInfo>)
        } else {
            adapter.addData(list)
        }
    }

    override fun refreshItem() {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.RefreshTestInfo) {
        refresh()
    }

    private fun refresh() {
        currentPage = 1
        presenter.getNotifyMessage(position, currentPage)
    }

    private fun loadMore() {
        // The page number is advanced before the request, so dataLoadSuccess sees a value above 1
        // and appends.
        currentPage += 1
        presenter.getNotifyMessage(position, currentPage)
    }

    companion object {
        fun newInstance(position: Int): MsgAreaFragment {
            val fragment = MsgAreaFragment()
            fragment.arguments = Bundle().also {
                it.putInt("position", position)
            }
            return fragment
        }
    }
}
