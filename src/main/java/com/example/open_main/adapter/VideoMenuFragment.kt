package com.example.open_main.adapter

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.common.view.video.AGEpsodeEntity
import com.example.main.R
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows a vertical list of VideoMenuAdapter rows whose data arrives only through EventBus.
 * initView sets up the RecyclerView and registers the fragment, after which each
 * LoadDataForVideoList event replaces the adapter's data. The fragment is unregistered in
 * onDestroy, so events stop once it is destroyed.
 */
class VideoMenuFragment : BaseFragment() {

    override fun getPageName(): String {
        return "视频菜单列表"
    }

    private var episodeList: List<AGEpsodeEntity>? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_video_menu
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.video_list).layoutManager = LinearLayoutManager(activity)
        val adapter = VideoMenuAdapter(R.layout.item_video_menu)
        requireView().findViewById<RecyclerView>(R.id.video_list).adapter = adapter
        // EventBus throws if a subscriber registers twice, and initView can run again for a new
        // view while this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initListener() {
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivery on the main thread is needed because the handler touches views, and events that
     * arrive while there is no view are dropped. Whoever posts must put a list of VideoDetail in
     * event.data, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoList) {
        view?.findViewById<RecyclerView>(R.id.video_list)?.let {
            (it.adapter as VideoMenuAdapter).setNewInstance(event.data as MutableList<VideoDetailListBean.VideoDetail>)
        }
    }
}
