/*
 * Shows a teaching-material list in a vertical RecyclerView: initView attaches a
 * TeachingMerialAdapter and a LinearLayoutManager to item_book_unit, then fills the adapter with
 * the strings 1 to 10.
 */
package com.example.open_main.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.TeachingMerialAdapter

import java.util.ArrayList

/**
 * 这个Fragment用于教材展示列表。
 */

class TeachingMaterialFragment : BaseFragment() {
    override fun getPageName(): String {
        return "教材的碎片"
    }

    //设置布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_teaching_merial
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //初始化界面
    override fun initView(view: View) {
        // 创建适配器
        val adapter = TeachingMerialAdapter(R.layout.item_teaching_merial_layout)
        // The adapter and the layout manager are set on the same item_book_unit view, which is
        // looked up again for each step.
        requireView().findViewById<RecyclerView>(R.id.item_book_unit).adapter = adapter


        //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.item_book_unit).layoutManager =
            LinearLayoutManager(context)

        //创建集合
        var list: ArrayList<String> = ArrayList<String>()

        // The range is inclusive, so the list holds ten entries, "1" through "10", before setList
        // hands it to the adapter.
        for (i in 1..10) {
            list.add(i.toString())
        }

        //设置给适配器
        adapter.setList(list)

    }

}
