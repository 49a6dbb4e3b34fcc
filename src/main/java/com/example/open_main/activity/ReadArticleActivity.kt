/*
 * Lists articles in a pull-to-refresh RecyclerView and opens the article catalogue when a row is
 * tapped. initView wires the adapter, the item click and the refresh listeners to this activity.
 * initData then fills the list with placeholder rows.
 */
package com.example.open_main.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ReadArticleAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_read_article.*

class ReadArticleActivity:BaseActivity(), OnRefreshLoadMoreListener, OnItemClickListener{
    lateinit var adapter:ReadArticleAdapter
    var page:Int = 0
    val data = ArrayList<String>()
    override fun getLayoutId(): Int =
            R.layout.activity_read_article

    override fun initView() {
        setDefaultStatusBar()

        // The adapter is built on the data list, so addTestData changes what it shows by adding to
        // that list and calling notifyDataSetChanged.
        adapter= ReadArticleAdapter(data)
        adapter.setOnItemClickListener(this)

        recycler_view.adapter=adapter
        recycler_view.layoutManager=LinearLayoutManager(this)
        refresh_layout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        addTestData()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun destoryData() {
    }

    // Adds 11 empty entries, since 0..10 includes both ends, and tells the adapter that the whole
    // data set changed.
    fun addTestData(){
        for(i in 0..10){
            data.add("")
        }
        adapter.notifyDataSetChanged()
    }

    // Refresh and load-more only show a short toast and end their indicator at once; no data is
    // reloaded and page is not changed.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        ToastUtils.showShort("刷新")
        refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ToastUtils.showShort("加载")
        refreshLayout.finishLoadMore()
    }

    // Every row opens the same catalogue screen; neither the position nor the tapped view is
    // passed along.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //跳转到文章目录
        val intent = Intent()
        intent.setClass(this,ArticleCatalogueActivity::class.java)
        startActivity(intent)
    }
}
