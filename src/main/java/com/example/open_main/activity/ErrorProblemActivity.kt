/*
 * Shows a wrong-question book filtered by two values: pageType, which is 1 or 2 from the tab ids
 * in types, and dateType, which starts at "2". Every change to either goes through load, which
 * hands pageType to bookAdapter and asks the presenter for page 1 of that filter; the answer lands
 * in showDataList. Date chips come from initSelectItem via showSelectItem, and ErrorDateSelect
 * events set dateType. Delete events carry the tapped item to the presenter, and each delete
 * callback reloads the current filter. EventBus is registered in initView and unregistered in
 * destoryData.
 */
package com.example.open_main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.ErrorProblemAdapter
import com.example.open_main.adapter.ErrorProblemTimeAdapter
import com.example.open_main.adapter.ErrorProblemTypeAdapter
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.ErrorProblemTypeBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.presenter.ErrorProblemPresent
import com.example.open_main.view.ErrorProblemView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The wrong-question book: wrong words or wrong papers, within this week, month or term; each
 * book opens to the units holding wrong questions, and a book or a unit can be deleted.
 */
class ErrorProblemActivity : BaseActivity(), ErrorProblemView {
    private val errorProblemPresent = ErrorProblemPresent()
    /**
     * Tab order matches the indicator: index 0 is id 1 and index 1 is id 2.
     */
    private val types = listOf(Dautm(id = 1, name = "单词"), Dautm(id = 2, name = "试卷"))
    private var pageType = 1
    private var dateType = "2"
    private val bookAdapter = ErrorProblemAdapter(R.layout.item_error_problem)
    private val timeAdapter = ErrorProblemTimeAdapter(R.layout.item_error_problem_time)

    override fun getLayoutId() = R.layout.activity_error_problem

    override fun initView() {
        setDefaultStatusBar()
        initTitle("错题本")
        EventBus.getDefault().register(this)
        errorProblemPresent.attachView(this)
        val indicator = findViewById<MagicIndicator>(R.id.indicator)
        val typeAdapter = ErrorProblemTypeAdapter()
        typeAdapter.mDataList = types
        typeAdapter.fragmentContainerHelper = FragmentContainerHelper(indicator)
        typeAdapter.indicatorSelectListener = object : ErrorProblemTypeAdapter.IndicatorSelectListener {
            override fun onIndicatorSelect(index: Int) {
                // Maps the tapped tab to its id, so tapping index 1 sets pageType to 2 before
                // reloading.
                pageType = types[index].id.toInt()
                load()
            }
        }
        indicator.navigator = CommonNavigator(this).apply { adapter = typeAdapter }
        // Marks the first tab as selected, matching the starting pageType of 1; the first request
        // itself is made by load below.
        typeAdapter.fragmentContainerHelper.handlePageSelected(0)
        findViewById<RecyclerView>(R.id.time_list).apply {
            layoutManager = LinearLayoutManager(this@ErrorProblemActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = timeAdapter
        }
        findViewById<RecyclerView>(R.id.book_list).apply {
            layoutManager = LinearLayoutManager(this@ErrorProblemActivity)
            adapter = bookAdapter
        }
        errorProblemPresent.initSelectItem()
        load()
    }

    private fun load() {
        // This is set before the request, so the adapter already holds the current book kind when
        // the new rows arrive.
        bookAdapter.pageType = pageType
        errorProblemPresent.getOneList(pageType, dateType, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ErrorDateSelect) {
        dateType = event.dateType
        load()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.DeleteErrorQuestionOne) {
        // Deletes a whole book; the event's item must be a KeyWordBookBean.FirstList, or the cast
        // throws.
        errorProblemPresent.deleteKeyWordOneList((event.item as KeyWordBookBean.FirstList).id, pageType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.DeleteErrorQuestion) {
        // Deletes one unit entry; the event's item must be a KeyWordBookBean.Son, or the cast
        // throws.
        errorProblemPresent.deleteKeyWordTwoList((event.item as KeyWordBookBean.Son).id, pageType)
    }

    override fun showSelectItem(mutableList: MutableList<ErrorProblemTypeBean>) {
        timeAdapter.setList(mutableList)
    }

    override fun showDataList(datumBook: KeyWordBookBean) {
        bookAdapter.setList(datumBook.data)
    }

    /**
     * Second-level lists and the wrong count are ignored by this screen.
     */
    override fun showTwoList(datums: MutableList<KeyWordTwoBean.Datum>) {}

    /**
     * After either kind of delete, the list is fetched again with the current pageType and
     * dateType rather than the row being removed locally.
     */
    override fun deleteSeletitem(id: String) = load()

    override fun deleteSeletOneitem(id: String) = load()

    override fun showWrongNum(wrongQuestionsNumber: Int) {}

    override fun showMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun showerr(err: String?) {
        ToastUtils.showShort(err)
    }

    override fun destoryData() {
        EventBus.getDefault().unregister(this)
    }
}
