/*
 * Runs the practice tab through ExercisePresent, which answers through the ExerciseView callbacks.
 * initView asks for the categories, and showlist builds the tabs from them and loads page 1 of the
 * first category. Each filter label asks the presenter for its choices, which come back to
 * showFilter. Picking a choice or a tab reloads from page 1, and pull-to-refresh and load-more
 * reuse loadBooks. Event.GetRead asks for a book's readings, and showReadInfo opens the first one.
 */
package com.example.open_main.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.common.bean.AreaListBean
import com.example.common.core.BaseFragment
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.startReading
import com.example.open_main.adapter.BookListAdapter
import com.example.open_main.adapter.ExerciseTypeAdapter
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.UnitItemInfo
import com.example.open_main.customview.ExerSelPop
import com.example.open_main.presenter.ExercisePresent
import com.example.open_main.view.ExerciseView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The practice tab: the exercise categories across the top and, under them, the books of the
 * chosen category, page by page. A book opens its units, or its reading when it is a reading book.
 */
class ExerciseFragment : BaseFragment(), ExerciseView {
    private val exercisePresent = ExercisePresent()
    private val bookListAdapter = BookListAdapter()
    private var types: List<Dautm> = emptyList()
    /**
     * Index into types of the chosen tab.
     */
    private var typeIndex = 0
    /**
     * The page last asked for; showbooklist reads it to decide whether to replace or append.
     */
    private var page = 1
    /** The filter choices sent with the book list: grade, edition, semester and content type ids ("" for any). */
    private val filters = arrayOf("", "", "", "")
    /**
     * In the same order as filters: grade, edition, semester, content type.
     */
    private val filterLabels = intArrayOf(R.id.select_grade, R.id.select_edition, R.id.select_semester, R.id.select_content)
    /**
     * The labels' names when no choice is made.
     */
    private val filterNames = arrayOf("年级", "教材版本", "学期", "内容类型")

    override fun getLayoutId() = R.layout.fragment_exercise

    override fun initView(view: View) {
        // Paired with unregister in onDestroyView; registering the same object twice makes
        // EventBus throw.
        EventBus.getDefault().register(this)
        exercisePresent.attachView(this)
        val bookList = view.findViewById<RecyclerView>(R.id.book_list)
        bookList.layoutManager = LinearLayoutManager(context)
        bookList.adapter = bookListAdapter
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener { loadBooks(1) }
            // Asks for the page after the last one asked for.
            setOnLoadMoreListener { loadBooks(page + 1) }
        }
        view.findViewById<View>(R.id.select_grade).setOnClickListener { exercisePresent.getgradelist() }
        view.findViewById<View>(R.id.select_edition).setOnClickListener { exercisePresent.getteachlist() }
        view.findViewById<View>(R.id.select_semester).setOnClickListener { exercisePresent.getsemesterlist() }
        view.findViewById<View>(R.id.select_content).setOnClickListener { exercisePresent.loadContentType() }
        // The answer arrives in showlist, which loads the first books.
        exercisePresent.initnav()
    }

    /** A filter's choices under its label; picking one (or "不限") reloads the books from page 1. */
    private fun showFilter(index: Int, choices: MutableList<Dautm>) {
        val label = requireView().findViewById<TextView>(filterLabels[index])
        // The popup is as wide as the label, drops 5 px below it and marks the choice whose name
        // the label shows.
        ExerSelPop(requireContext(), label.width, index).setdefaultselect(label.text.toString()).setdata(choices)
            .setOnItemClick(object : ExerSelPop.OnItemClick {
                override fun onItemClick(position: Int) {
                    val choice = choices[position]
                    // Position 0 is the any choice, which restores the default name, such as 学期
                    // for index 2.
                    label.text = if (position == 0) filterNames[index] else choice.name
                    filters[index] = when {
                        position == 0 -> ""
                        // The content-type filter sends the choice's contentType, not its id: a
                        // choice with id 7 and contentType 2 sends "2".
                        index == 3 -> choice.contentType.toString()
                        else -> choice.id.toString()
                    }
                    loadBooks(1)
                }
            }).showAsDropDown(label, 0, 5)
    }

    private fun loadBooks(page: Int) {
        // Nothing loads until showlist has supplied the categories.
        val type = types.getOrNull(typeIndex) ?: return
        // Stored before the request, so the reply can tell whether it is page 1.
        this.page = page
        // Sends edition, then grade, the category id, an empty argument, the page and a page size
        // of 10; an empty content type or semester is sent as null.
        exercisePresent.getlistdata(filters[1], filters[0], type.id.toString(), "", page.toString(), "10",
            filters[3].ifEmpty { null }, filters[2].ifEmpty { null })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.GetRead) {
        exercisePresent.getRead(event.id)
    }

    override fun showlist(datums: MutableList<Dautm>) {
        // Kept so loadBooks can look up the tab's id.
        types = datums
        val indicator = requireView().findViewById<MagicIndicator>(R.id.indicator)
        val typeAdapter = ExerciseTypeAdapter()
        typeAdapter.mDataList = datums
        typeAdapter.fragmentContainerHelper = FragmentContainerHelper(indicator)
        typeAdapter.setOnIndicatorSelectListener(object : ExerciseTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                typeIndex = index
                // A new tab keeps the filters and starts from page 1.
                loadBooks(1)
            }
        })
        indicator.navigator = CommonNavigator(context).apply { adapter = typeAdapter }
        // Highlights the first tab to match the first load below.
        typeAdapter.fragmentContainerHelper.handlePageSelected(0)
        loadBooks(1)
    }

    override fun showbooklist(datums: MutableList<BookListBean.Book>) {
        // Page 1 replaces the list; later pages are appended.
        if (page == 1) bookListAdapter.setList(datums) else bookListAdapter.addData(datums)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            // Both are finished, because the reply can answer either a refresh or a load-more.
            finishRefresh()
            finishLoadMore()
        }
    }

    /**
     * Only the first record is used; an empty reply opens nothing.
     */
    override fun showReadInfo(data: MutableList<GetReadBean.Data>) {
        val list = data.firstOrNull() ?: return
        startReading(requireContext(), list.classificationOneId, list)
    }

    /**
     * Grade goes to filter 0, and edition to filter 1.
     */
    override fun showgradepop(onclick: Int, data: GradeBean) = showFilter(0, data.data)
    override fun showteachpop(onclick: Int, data: TeachBean) = showFilter(1, data.data)
    // 2 the content types, 3 the semesters
    override fun showsorttype(onclick: Int, data: TeachBean) = showFilter(if (onclick == 2) 3 else 2, data.data)

    // The year, area and unit filters are not on this tab.
    override fun unitListLoadSuccess(list: List<UnitItemInfo>) {}
    override fun showcitylist(data: MutableList<AreaListBean.Data>) {}
    override fun showTimetype(onclick: Int, rawdatum: MutableList<Dautm>) {}

    override fun showerr(err: String?) {
        // Shows the presenter's error text as a short toast.
        ToastUtils.showShort(err)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
