/*
 * Shows a horizontal header of papers and a paged vertical list of the selected paper's questions.
 * On setup it attaches the presenter, reads its arguments, wires both lists and the refresh
 * layout, then asks for the paper list. typeListLoadSuccess selects the first paper and requests
 * its questions. listLoadSuccess either replaces or extends the question list. The fields flag,
 * paperId and page hold the request state that every loadPagerInfo call reuses.
 */
package com.example.open_main.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.KeWaiReadItemAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.modules.kewairead.IKeWaiReadFView
import com.example.open_main.modules.kewairead.KeWaiReadFPresenter
import com.example.open_main.modules.kewairead.KeWaiReadHeaderAdapter
import kotlinx.android.synthetic.main.fragment_ke_wai_read.*

/**
 * Description: 课外阅读fragment
 **/
class KeWaiReadFragment : BaseFragment(), IKeWaiReadFView {


    // Read from the "flag" argument, sent with every presenter request and copied into the item
    // adapter.
    private var flag = 0
    private var paperId = 0
    // Read from the "type" argument and used only for the first paper-list request.
    private var stageType = 0
    // One-based page number: a value of 1 replaces the question list and higher values append to
    // it.
    private var page = 1
    private val presenter by lazy {
        KeWaiReadFPresenter()
    }

    private val adapter by lazy {
        KeWaiReadItemAdapter(R.layout.item_kewai_read)
    }
    // Selecting a paper in the header reloads its questions from the first page
    private val headerAdapter by lazy {
        KeWaiReadHeaderAdapter {
            page = 1
            paperId = it.testPaperId
            presenter.loadPagerInfo(flag, paperId, page)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_ke_wai_read

    override fun initView(view: View) {
        presenter.attachView(this)

        // Must run before initRefreshLayout, which copies flag into the item adapter.
        handleArgument()
        initRefreshLayout()

        presenter.loadListTypeInfo(flag, stageType)
    }

    private fun handleArgument() {
        arguments?.run {
            stageType = getInt("type", 0)
            flag = getInt("flag", 0)
        }
    }

    private fun initRefreshLayout() {

        refresh_layout.run {
            setEnableRefresh(true)
            setEnableLoadMore(true)

            // Page is raised before the request and lowered again on failure or empty results.
            setOnLoadMoreListener {

                page += 1
                presenter.loadPagerInfo(flag, paperId, page)

            }

            setOnRefreshListener {

                page = 1
                presenter.loadPagerInfo(flag, paperId, page)

            }
        }

        adapter.flag = flag
        big_list.run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@KeWaiReadFragment.adapter
        }

        recycler_view.run {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            adapter = headerAdapter
        }
    }

    override fun showEmptyView() {

        // Later refresh or load-more requests keep sending -1 until the paper list reloads or a
        // header paper is chosen.
        paperId = -1
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        recycler_view.visibility = View.GONE
        adapter.run {
            setEmptyView(R.layout.no_data_layout)
            setNewInstance(arrayListOf<BigQuestionBean.Datum>())
        }
    }


    override fun showLoding(msg: String?) {


    }


    override fun hideLoding() {

    }

    override fun showerr(err: String?) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        // A failed load-more from page 2 returns to 1, while a failed first page stays at 1.
        if (page > 1)
            page -= 1

    }


    override fun typeListLoadSuccess(list: List<BookListBean.Book>) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        recycler_view.visibility = View.VISIBLE
        headerAdapter.setNewInstance(list as MutableList<BookListBean.Book>)

        // Expects a non-empty list. The first paper is marked selected and becomes the one whose
        // questions load.
        list[0].isChecked = true
        paperId = list[0].testPaperId
        presenter.loadPagerInfo(flag, paperId, page)
    }

    override fun listLoadSuccess(list: List<BigQuestionBean.Datum>) {

        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        adapter.run {
            setEmptyView(R.layout.no_data_layout)
            if (page == 1)
                setNewInstance(list as MutableList<BigQuestionBean.Datum>)
            else
                addData(list)
        }
        // If page 3 comes back empty, page drops to 2, so the next load-more asks for page 3
        // again.
        if (list.isEmpty() && page > 1)
            page -= 1
    }

    companion object {
        /**
         * Bundle keys must match the ones read in handleArgument.
         */
        fun newInstance(type: Int, flag: Int): Fragment {

            val fragment = KeWaiReadFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("flag", flag)
            fragment.arguments = bundle
            return fragment
        }
    }
}
