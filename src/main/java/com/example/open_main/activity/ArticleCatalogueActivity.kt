/*
 * Lists catalogue rows in a RecyclerView and opens PlayArticleActivity when a row's check, lock or
 * download view is tapped. The adapter is built on the activity's own data list. Rows therefore
 * appear by adding to that list and then notifying the adapter.
 */
package com.example.open_main.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.ArticleCatalogueAdapter

class ArticleCatalogueActivity : BaseActivity(), OnItemChildClickListener {
    private val layoutId: Int = R.layout.activity_article_catalogue
    lateinit var adapter: ArticleCatalogueAdapter
    val data = ArrayList<String>()
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        //设置颜色
        setDefaultStatusBar()

        adapter = ArticleCatalogueAdapter(data)
        // Child clicks reach onItemChildClick only for the view ids registered here.
        adapter.addChildClickViewIds(R.id.iv_check, R.id.iv_lock, R.id.iv_download)
        adapter.setOnItemChildClickListener(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {

        //添加数据
        addTestData()
    }


    //添加数据
    fun addTestData() {
        // The range 0..10 is inclusive, so eleven empty strings are added, giving eleven rows.
        for (i in 0..10) {
            data.add("")
        }
        // adapter is lateinit and assigned in initView, so initView must have run before this call
        // or the access throws.
        adapter.notifyDataSetChanged()
    }

    override fun destoryData() {

    }

    /**
     * Every registered child view at every position opens the same screen, and no row data is put
     * into the intent.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent()
        intent.setClass(this, PlayArticleActivity::class.java)
        startActivity(intent)
    }


}
