package com.example.open_main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.bean.AreaListBean
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.VideoListAdapter
import com.example.open_main.adapter.VideoListIndicatorAdapter
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.SubjectBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoTypeBean
import com.example.open_main.presenter.VideoListPresent
import com.example.open_main.view.VideoListView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The micro-lessons: type 0 lists them by category, a page at a time; type 1 lists the videos the
 * student has watched.
 */
class VideoListFragment : BaseFragment(), VideoListView {
    private val videoListPresent = VideoListPresent()
    private val adapter = VideoListAdapter()
    private var type = 0
    private var categories: List<VideoTypeBean.Data> = emptyList()
    private var categoryIndex = 0
    private var page = 1

    fun setType(type: Int) {
        this.type = type
    }

    override fun getLayoutId() = R.layout.fragment_video_list

    override fun initView(view: View) {
        videoListPresent.attachView(this)
        view.findViewById<RecyclerView>(R.id.video_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VideoListFragment.adapter
        }
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener { load(1) }
            setOnLoadMoreListener { load(page + 1) }
        }
        if (type == 1) {
            view.findViewById<View>(R.id.indicator).visibility = View.GONE
            videoListPresent.getHistoryTypeList()
        } else {
            videoListPresent.getnavigatordata()
        }
    }

    private fun load(page: Int) {
        if (type == 1) {
            videoListPresent.getHistoryTypeList()
            return
        }
        val category = categories.getOrNull(categoryIndex) ?: return
        this.page = page
        videoListPresent.getWeiKeiList(page.toString(), category.id, "", "", "", category.categoryName, "", "", "", "", "")
    }

    override fun shownavicatorlist(mutableList: MutableList<VideoTypeBean.Data>) {
        categories = mutableList
        val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
        val indicatorAdapter = VideoListIndicatorAdapter()
        indicatorAdapter.mDataList = mutableList
        indicatorAdapter.fragmentContainerHelper = FragmentContainerHelper(indicator)
        indicatorAdapter.setOnIndicatorSelectListener(object : VideoListIndicatorAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                categoryIndex = index
                load(1)
            }
        })
        indicator.navigator = CommonNavigator(context).apply { adapter = indicatorAdapter }
        indicatorAdapter.fragmentContainerHelper.handlePageSelected(0)
        load(1)
    }

    override fun showWeiKeList(data: HttpVideoListBean.Data) {
        if (page == 1) adapter.setList(data.list) else adapter.addData(data.list)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun showVideoHistory(data: VideoHistoryBean.Data) {
        adapter.setList(data.list)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    // The grade, edition, subject and area filters are not on this list.
    override fun showGradeList(data1: GradeListBean) {}
    override fun showTeachType(data: GradeListBean) {}
    override fun showsubjectView(subjectlist: MutableList<SubjectBean>) {}
    override fun showcitylist(data: MutableList<AreaListBean.Data>) {}
}
