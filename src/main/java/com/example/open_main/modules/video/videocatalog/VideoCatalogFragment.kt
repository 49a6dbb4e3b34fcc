/*
 * Shows the lessons of the course whose tutorialId newInstance puts in the arguments. On a tap,
 * the lesson is handed to the host activity's player. The host must implement VideoPlayController
 * for taps to do anything, since the call is a safe cast.
 */
package com.example.open_main.modules.video.videocatalog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.ResponseList
import com.example.common.core.BaseFragment
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.main.R
import com.example.open_main.bean.VideoUnitItemInfo
import com.example.open_main.model.VideoDetailModel
import com.example.open_main.modules.video.VideoPlayController

/**
 * The catalogue tab of a video course: its lessons; tapping one plays it in the host's player.
 */
class VideoCatalogFragment : BaseFragment() {
    companion object {
        /**
         * The id travels in the arguments so that it survives the fragment being recreated.
         */
        fun newInstance(tutorialId: String) = VideoCatalogFragment().apply {
            arguments = Bundle().apply { putString("tutorialId", tutorialId) }
        }
    }

    private val adapter = object : BaseQuickAdapter<VideoUnitItemInfo, BaseViewHolder>(R.layout.item_video_catalog) {
        override fun convert(holder: BaseViewHolder, item: VideoUnitItemInfo) {
            holder.setText(R.id.tv_catalog_name, item.periodName)
        }
    }

    override fun getLayoutId() = R.layout.fragment_video_catalog

    override fun initView(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            (activity as? VideoPlayController)?.playVideo(adapter.data[position].toLesson())
        }
        // A missing id is sent as an empty string.
        VideoDetailModel().loadVideoCatalogListInfo(arguments?.getString("tutorialId") ?: "",
            object : MyCallBack<ResponseList<VideoUnitItemInfo>?>() {
                override fun success(data: ResponseList<VideoUnitItemInfo>?) {
                    // The whole list is replaced by the answer, and a null answer is passed on as
                    // it is.
                    adapter.setList(data?.list)
                }

                // Failures are ignored, so the list stays as it was, empty on first load.
                override fun fail(e: ApiException) {}
            })
    }
}
