/*
 * Lists videos in one of two modes chosen by setType before the view is built: type 1 shows the
 * watch history, type 0 shows a paged catalogue filtered by the picked category, subject, grade,
 * edition and region. In type 0, initView asks the presenter for the categories, subjects, grades,
 * editions and regions, and the presenter answers through the show… callbacks. Those callbacks
 * store the choices and call load. Every filter change calls load(1), which resets paging.
 * showWeiKeList then replaces the list for page 1 and appends for later pages, so `page` must be
 * set before each request.
 */
package com.example.open_main.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.bean.AreaListBean
import com.example.common.core.BaseFragment
import com.example.main.R
import com.example.open_main.adapter.VideoListAdapter
import com.example.open_main.adapter.VideoListIndicatorAdapter
import com.example.open_main.adapter.VideoListSubjectAdapter
import com.example.common.util.Event
import com.example.open_main.customview.CitySelPop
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The micro-lessons: type 0 lists them by category, subject, grade, edition and region, a page at a
 * time; type 1 lists the videos the student has watched.
 */
class VideoListFragment : BaseFragment(), VideoListView {
    private val videoListPresent = VideoListPresent()
    private val adapter = VideoListAdapter()
    /**
     * 0 is the filtered catalogue, 1 the history; read only in initView and load, so it must be
     * set before the view is created.
     */
    private var type = 0
    private var categories: List<VideoTypeBean.Data> = emptyList()
    /**
     * Position in `categories` of the tab picked on the indicator; starts at 0, the tab the
     * indicator selects first.
     */
    private var categoryIndex = 0
    /**
     * Page of the last request sent; showWeiKeList compares it with 1 to choose between replacing
     * and appending.
     */
    private var page = 1
    private val subjectAdapter = VideoListSubjectAdapter()
    // the filters picked, by id and name as the list request sends them; empty is all
    private var subject = "" to ""
    private var grade = "" to ""
    private var edition = "" to ""
    private var city = "" to ""
    private var grades: List<GradeListBean.Data> = emptyList()
    private var editions: List<GradeListBean.Data> = emptyList()
    private var areas: List<AreaListBean.Data> = emptyList()
    // the list loads once both the categories and the subjects are there, so that a first answer
    // without the subject chosen can't come after and replace the list
    private var subjectsShown = false

    fun setType(type: Int) {
        this.type = type
    }

    override fun getLayoutId() = R.layout.fragment_video_list

    /**
     * The presenter is attached first so that the requests made below can call back into this
     * view.
     */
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
        // History mode has no category tabs or filters, so it skips EventBus and the filter
        // requests and loads the history directly.
        if (type == 1) {
            view.findViewById<View>(R.id.indicator).visibility = View.GONE
            view.findViewById<View>(R.id.filter_bar).visibility = View.GONE
            videoListPresent.getHistoryTypeList()
        } else {
            // The check avoids a second registration; subject chips report a tap through
            // Event.SelectSubJect.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            view.findViewById<RecyclerView>(R.id.subject_list).apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = subjectAdapter
            }
            // Each pick stores the new (id, name) filter and reloads from page 1.
            view.findViewById<TextView>(R.id.grade_select).setOnClickListener { pick("年级", grades) { grade = it; load(1) } }
            view.findViewById<TextView>(R.id.edition_select).setOnClickListener { pick("版本", editions) { edition = it; load(1) } }
            view.findViewById<TextView>(R.id.area_select).setOnClickListener { pickArea() }
            // These five requests can answer in any order; load returns early until the categories
            // have arrived, and the subjects answer also triggers a load.
            videoListPresent.getnavigatordata()
            videoListPresent.getsubjectdata("")
            videoListPresent.getGradeList()
            videoListPresent.getTeachEditionList()
            videoListPresent.getcitylist()
        }
    }

    /**
     * The fragment is unregistered from EventBus here, whichever mode it ran in.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** The history tab, shown again, lists what was watched since. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && type == 1) videoListPresent.getHistoryTypeList()
    }

    /** A list of choices, "全部" first; the one picked becomes the filter and the row's label. */
    private fun pick(what: String, choices: List<GradeListBean.Data>, picked: (Pair<String, String>) -> Unit) {
        // Index 0 is the "全部" entry, so the index of each real choice is shifted by one.
        val names = listOf("全部$what") + choices.map { it.name }
        AlertDialog.Builder(requireContext()).setTitle("选择$what").setItems(names.toTypedArray()) { _, which ->
            val choice = choices.getOrNull(which - 1)
            // Only the grade and edition pickers use this function, so any `what` other than "年级"
            // writes to the edition label.
            requireView().findViewById<TextView>(if (what == "年级") R.id.grade_select else R.id.edition_select).text = names[which]
            picked(if (choice == null) "" to "" else choice.id.toString() to choice.name)
        }.show()
    }

    private fun pickArea() {
        CitySelPop.Builder(requireContext()).setDataList(areas).title("选择地区").build(requireContext())?.let {
            it.setUpData()
            it.setOnCityItemClickListener(object : CitySelPop.OnCityItemClickListener {
                override fun onSelected(vararg citySelected: String?) {
                    // "全部" has the id -1 at every level: no filter
                    val name = citySelected.take(3).filterNotNull().filter { n -> n != "全部" }.distinct().joinToString("")
                    // The fourth value is the id sent as the region; when every level is "全部" both
                    // the id and the name become empty.
                    city = if (name.isEmpty()) "" to "" else (citySelected[3] ?: "") to name
                    requireView().findViewById<TextView>(R.id.area_select).text = name.ifEmpty { "全部地区" }
                    load(1)
                }
            })
            it.showAsDropDown(requireView().findViewById(R.id.area_select))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.SelectSubJect) {
        // Takes the name from the chip list; an id with no matching chip gives an empty name but
        // still filters by id.
        subject = event.id to (subjectAdapter.data.firstOrNull { it.id == event.id }?.name ?: "")
        load(1)
    }

    /**
     * In history mode paging has no effect: refresh and load-more both reload the whole history.
     */
    private fun load(page: Int) {
        if (type == 1) {
            videoListPresent.getHistoryTypeList()
            return
        }
        // Returns without changing `page` until the categories have arrived, so an early filter
        // change or subject answer sends no request.
        val category = categories.getOrNull(categoryIndex) ?: return
        // Set before the request so that the answer's append-or-replace matches the page asked
        // for.
        this.page = page
        videoListPresent.getWeiKeiList(page.toString(), category.id, subject.first, edition.first, grade.first, category.categoryName,
            subject.second, edition.second, grade.second, city.first, city.second)
    }

    /**
     * Storing the categories first lets the load below find categories[categoryIndex].
     */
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
        // Marks the first tab as selected, which matches categoryIndex starting at 0.
        indicatorAdapter.fragmentContainerHelper.handlePageSelected(0)
        // Loads only if the subjects came first; otherwise showsubjectView loads once they arrive.
        if (subjectsShown) load(1)
    }

    override fun showWeiKeList(data: HttpVideoListBean.Data) {
        // Page 1 replaces the list, so a refresh or filter change drops the old rows; later pages
        // append.
        if (page == 1) adapter.setList(data.list) else adapter.addData(data.list)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            // Both are finished because the same answer ends either a pull-to-refresh or a
            // load-more.
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun showVideoHistory(data: VideoHistoryBean.Data) {
        // The history comes in one piece, so it always replaces the list.
        adapter.setList(data.list)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            finishRefresh()
            finishLoadMore()
        }
    }

    override fun showGradeList(data1: GradeListBean) {
        grades = data1.data
    }

    override fun showTeachType(data: GradeListBean) {
        editions = data.data
    }

    /** The subjects as chips; the one marked chosen is the filter. */
    override fun showsubjectView(subjectlist: MutableList<SubjectBean>) {
        subjectAdapter.setList(subjectlist)
        subjectsShown = true
        // The chip marked SELECT_TAB becomes the subject filter; with none marked, the previous
        // filter is kept.
        subjectlist.firstOrNull { it.itemType == SubjectBean.SELECT_TAB }?.let { subject = it.id to it.name }
        load(1)
    }

    override fun showcitylist(data: MutableList<AreaListBean.Data>) {
        areas = data
    }
}
