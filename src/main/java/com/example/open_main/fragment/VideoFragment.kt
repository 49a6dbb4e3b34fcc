/*
 * Shows a vertical video list: initView attaches a DownloadCenterVideoAdapter and a
 * LinearLayoutManager to video_recycler, then fills the adapter with the strings 1 to 10.
 */
package com.example.open_main.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.DownloadCenterVideoAdapter

import java.util.ArrayList

/**
 * 这个Fragment用于展示视频列表
 */
class VideoFragment : BaseFragment(){

    override fun getPageName(): String {
        return "视频的碎片"
    }
    // 设置布局
    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    // 初始化视图
    override fun initView(view: View) {
        // 初始化Adapter
        val adapter = DownloadCenterVideoAdapter(R.layout.item_video)
        requireView().findViewById<RecyclerView>(R.id.video_recycler).adapter = adapter
        // 设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.video_recycler).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        // 初始化数据
        val modes = ArrayList<String>()
        // The inclusive range yields ten entries, and setList hands this list to the adapter as
        // its data.
        for (i in 1..10) {
            modes.add(i.toString())
        }
        // 设置数据
        adapter.setList(modes)
    }

}
