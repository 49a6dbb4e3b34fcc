/*
 * Shows a vertical list of text rows: initView binds an adapter to the shared data list, and
 * initData fills that list.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.EnglishEverydayAdapter

class EnglishEverydayActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_english_everyday
    lateinit var adapter: EnglishEverydayAdapter
    val data: ArrayList<String> = ArrayList<String>()

    override fun initView() {
        setDefaultStatusBar()
        adapter = EnglishEverydayAdapter(data)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        addTestData()
    }

    /**
     * Needs initView to have run first, since touching the uninitialized lateinit adapter throws.
     */
    fun addTestData() {
        // The range 0..10 is inclusive, so eleven identical rows are added.
        for (i in 0..10) {
            data.add("Hello, World")
        }
        adapter.notifyDataSetChanged()
    }

    override fun destoryData() {

    }

}
