/*
 * Shows one tab's paged list of question items: the book's paper id and a mode flag come in
 * through the fragment arguments, and pull-to-refresh and load-more both call the presenter with
 * the current page. Every result comes back through listLoadSuccess, which closes both refresh and
 * load-more indicators and either replaces or appends items depending on the page. The view must
 * be attached and the arguments read before the first load so that callbacks reach this fragment
 * and the request uses the right flag and id.
 */
package com.example.open_main.modules.kewairead

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.KeWaiReadItemAdapter
import com.example.open_main.bean.BigQuestionBean
import kotlinx.android.synthetic.main.fragment_kei_wai_item_tab.*

class KeiWaiReadTabItemFragment : BaseFragment(), IKeiWaiReadTabItemView {
    override fun getLayoutId(): Int = R.layout.fragment_kei_wai_item_tab

    override fun initView(view: View) {
        presenter.attachView(this)
        handleArgument()
        initRefreshLayout()
        presenter.loadPagerInfo(flag,paperId,page)
    }

    private val adapter: KeWaiReadItemAdapter by lazy { KeWaiReadItemAdapter(R.layout.item_kewai_read) }

    private var flag = 0
    // Stays -1 when the fragment was created without a "paperId" argument, and that value is then
    // sent to the presenter unchanged.
    private var paperId = -1
    private var page = 1
    private fun handleArgument() {
        arguments?.let {
            flag = it.getInt("flag", 0)
            paperId = it.getInt("paperId", -1)
        }
    }

    private fun initRefreshLayout() {
        refresh_layout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnLoadMoreListener {
                // The page is advanced before the request and rolled back when the page comes back
                // empty (the presenter reports a failure as an empty page), so a failed load-more
                // is requested again on the next attempt.
                page += 1
                presenter.loadPagerInfo(flag,paperId,page)
            }
            setOnRefreshListener {
                // Restarting at page 1 makes listLoadSuccess replace the adapter's data instead of
                // appending to it.
                page = 1
                presenter.loadPagerInfo(flag,paperId,page)
            }
        }
        // The adapter gets the flag here, before it is attached to the list, so item binding
        // already knows the mode on the first load.
        adapter.flag = flag
        big_list.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@KeiWaiReadTabItemFragment.adapter
        }
    }
    private val presenter:KeiWaiReadTabItemPresenter by lazy { KeiWaiReadTabItemPresenter() }

    companion object {
        /**
         * The pagerId parameter is stored under the "paperId" key, which is the key handleArgument
         * reads back.
         */
        fun newInstance(flag: Int, pagerId: Int): KeiWaiReadTabItemFragment {
            return KeiWaiReadTabItemFragment().apply {
                arguments = Bundle().apply {
                    putInt("flag", flag)
                    putInt("paperId", pagerId)
                }
            }
        }
    }

    override fun listLoadSuccess(list: List<BigQuestionBean.Datum>) {
        // Both indicators are closed on every result because the fragment does not track whether a
        // refresh or a load-more started the request.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        adapter.setEmptyView(R.layout.no_data_layout)
        // For example, a refresh at page 1 discards the old items, while load-more at page 3
        // appends the new items after those from pages 1 and 2.
        if (page == 1){
            adapter.setNewInstance(list as MutableList<BigQuestionBean.Datum>)
        }else{
            adapter.addData(list)
        }
        // For example, if load-more moves page from 2 to 3 and the result is empty, page goes back
        // to 2, and the next load-more asks for page 3 again.
        if (list.isEmpty() && page > 1) {
            page -= 1
        }
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

}
