/*
 * Shows a video's episode list: initView gives the RecyclerView a VideoMenuAdapter and registers
 * with EventBus, and each LoadDataForVideoList event replaces the adapter's items on the main
 * thread. Registration ends in onDestroyView, so events arrive only while the view exists.
 */
package com.example.open_main.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.common.view.video.AGEpsodeEntity
import com.example.main.R
import com.example.open_main.adapter.VideoMenuAdapter
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/***
 * @describe:  视频菜单列表
 */
class VideoMenuFragment  : BaseFragment() {


    override fun getPageName(): String {
        return "视频菜单列表"
    }

    private var episodeList: List<AGEpsodeEntity>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_menu
    }

    override fun initView(view: View) {
        // 初始化RecyclerView
        requireView().findViewById<RecyclerView>(R.id.video_list).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        val video_menu_adapter = VideoMenuAdapter(R.layout.item_video_menu)
        requireView().findViewById<RecyclerView>(R.id.video_list).adapter = video_menu_adapter
        // Registration comes after the adapter is attached, so an event handled after this point
        // finds the list with its adapter in place.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoList) {
        // The event's data is cast to a mutable list of VideoDetail and set as the adapter's new
        // items, replacing any earlier ones.
        if(null != requireView().findViewById<RecyclerView>(R.id.video_list)){
            (requireView().findViewById<RecyclerView>(R.id.video_list).adapter as VideoMenuAdapter)
                .setNewInstance(event.data as MutableList<VideoDetailListBean.VideoDetail>)
        }
    }

    override fun initListener() {
    }

}
