/*
 * A search screen driven by AllSertchPresent. On opening, it asks for the category tabs and the
 * past searches, and each search sends the selected category's contentType with the text. The
 * presenter's showType swaps the history panel for the results. Taps on history rows and on
 * category headers in the results arrive as EventBus events, so the screen registers in initView
 * and unregisters in destoryData.
 */
package com.example.open_main.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.common.bean.SertchBean
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.AllSearchAdapter
import com.example.open_main.adapter.AllSertchTypeAdapter
import com.example.open_main.adapter.SerchHistoryAdapter
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.Dautm
import com.example.open_main.presenter.AllSertchPresent
import com.example.open_main.view.AllSertchView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Search across textbooks, exams, micro-lessons and tutorials: the past searches until something
 * is searched, then the results of the chosen category.
 */
class AllSertchActivity : BaseActivity(), AllSertchView {
    private val allSertchPresent = AllSertchPresent()
    private val resultAdapter = AllSearchAdapter()
    private val historyAdapter = SerchHistoryAdapter(R.layout.item_serch_history)
    /**
     * Filled by showTypeList. Until then it is empty, which makes a search use category 1.
     */
    private var types: List<Dautm> = emptyList()
    /**
     * Index in types of the selected tab, kept in step with the indicator by the tab listener and
     * the header event.
     */
    private var typeIndex = 0

    override fun getLayoutId() = R.layout.activity_all_sertch

    override fun initView() {
        setDefaultStatusBar()
        EventBus.getDefault().register(this)
        allSertchPresent.attachView(this)
        findViewById<RecyclerView>(R.id.result_list).apply {
            layoutManager = LinearLayoutManager(this@AllSertchActivity)
            adapter = resultAdapter
        }
        // When the result list is empty, the no-data layout shows instead.
        resultAdapter.setEmptyView(R.layout.no_data_layout)
        findViewById<RecyclerView>(R.id.history_list).apply {
            layoutManager = LinearLayoutManager(this@AllSertchActivity)
            adapter = historyAdapter
        }
        findViewById<View>(R.id.back_btn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.clear_history).setOnClickListener { allSertchPresent.clearhistorylist(1) }
        findViewById<TextView>(R.id.sertch_btn).setOnClickListener { search(true) }
        // Returns true only for the keyboard's search action, marking it handled. Other actions
        // fall through to the default handling.
        findViewById<EditText>(R.id.sertch_text).setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(true) }
        }
        allSertchPresent.showList()
        allSertchPresent.inithistorylist(1)
    }

    private fun search(save: Boolean) {
        val text = findViewById<EditText>(R.id.sertch_text).text.toString().trim()
        // An empty or spaces-only entry shows a prompt and sends nothing.
        if (text.isEmpty()) return showmsg("请输入搜索内容")
        // Falls back to category 1 when the tabs have not loaded or the index is out of range.
        // save is true only for searches started by the button or the keyboard; history picks and
        // tab changes pass false.
        allSertchPresent.sertchlist((types.getOrNull(typeIndex)?.contentType ?: 1).toString(), text, 1, save)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ChooseHistory) {
        // The past search goes into the box first, because search reads its text from there.
        findViewById<EditText>(R.id.sertch_text).setText(event.keyname)
        search(false)
    }

    /** A category's header among all results opens that category's tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.AllSertchTab) {
        // An unknown catId gives index 0, the first tab, instead of -1.
        typeIndex = types.indexOfFirst { it.contentType == event.catId }.coerceAtLeast(0)
        // A helper bound to the indicator moves its selection without a user tap.
        FragmentContainerHelper(findViewById(R.id.indicator)).handlePageSelected(typeIndex)
        search(false)
    }

    override fun showTypeList(datums: MutableList<Dautm>) {
        types = datums
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val typeAdapter = AllSertchTypeAdapter()
        typeAdapter.mDataList = datums
        typeAdapter.fragmentContainerHelper = FragmentContainerHelper(indicator)
        typeAdapter.setOnIndicatorSelectListener(object : AllSertchTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                typeIndex = index
                // Switching tabs reruns the search only when the box has text, so with an empty
                // box only the tab changes.
                if (findViewById<EditText>(R.id.sertch_text).text.isNotBlank()) search(false)
            }
        })
        indicator.navigator = CommonNavigator(this).apply { adapter = typeAdapter }
        // Selects the first tab, matching typeIndex's starting value of 0.
        typeAdapter.fragmentContainerHelper.handlePageSelected(0)
    }

    /**
     * Hides the history panel and shows the results. Nothing on this screen shows the history
     * again.
     */
    override fun showType() {
        findViewById<View>(R.id.history_layout).visibility = View.GONE
        findViewById<View>(R.id.result_list).visibility = View.VISIBLE
    }

    override fun showbooklist(datums: MutableList<AllSearchBean.Data>) {
        resultAdapter.setList(datums)
    }

    override fun showhistorylist(find: List<SertchBean>?) {
        historyAdapter.setList(find)
    }

    override fun showmsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showerr(err: String?) = showmsg(err ?: "")

    override fun destoryData() {
        // Unregistering stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this)
    }
}
