/*
 * Shows the user's exercise records as a list under a two-tab indicator. initView sets up the
 * RecyclerView and its adapter, creates the presenter and attaches this activity as its view, then
 * requests the tab titles and the unit-test list. The presenter answers through showTopList, which
 * builds the indicator, and through showDataList, which replaces the list contents. Picking tab 0
 * or tab 1 requests the matching list, and that result also comes back through showDataList.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.HomeWorkRecordListAdapter
import com.example.open_main.adapter.VideoDetailIndicatorAdapter
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.presenter.HomeWorkRecordListPresent
import com.example.open_main.view.HomeWorkRecordListView
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 做题记录
 */
class HomeWorkRecordListActivity : BaseActivity(), HomeWorkRecordListView {

    /**
     * Assigned in initView; the tab listener built in showTopList reads it, so initView has to run
     * before any tab is selected.
     */
    private lateinit var homeWorkRecordListPresent : HomeWorkRecordListPresent

    override fun getLayoutId(): Int {
        return R.layout.activity_home_work_record_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        findViewById<TextView>(R.id.titile).text = "做题记录"
        findViewById<RecyclerView>(R.id.question_rl).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.question_rl).adapter = HomeWorkRecordListAdapter(R.layout.item_home_work_record_list)
        // The view is attached before either request is made, and the first list requested is the
        // unit-test one, which matches tab index 0.
        homeWorkRecordListPresent = HomeWorkRecordListPresent()
        homeWorkRecordListPresent.attachView(this)
        homeWorkRecordListPresent.getTopData()
        homeWorkRecordListPresent.getUnitTestList()
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }


    /**
     * Left empty: the screen keeps nothing that needs releasing.
     */
    override fun destoryData() {

    }

    override fun showDataList(data: RecordListBean) {
        // A null record list becomes an empty one, so the adapter is cleared instead of keeping
        // the previous tab's rows.
        val recordLists = data?.data ?: arrayListOf()
        // setNewInstance swaps in the whole list, so each tab switch replaces the rows rather than
        // adding to them.
        findViewById<RecyclerView>(R.id.question_rl).apply {
            (adapter as HomeWorkRecordListAdapter).setNewInstance(recordLists as MutableList<RecordListBean.Data>)
        }
    }

    /**
     * Loading and error callbacks are empty, so nothing is shown while a list loads or when it
     * fails.
     */
    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    /**
     * Each call builds a new navigator and adapter, replacing any indicator set up earlier.
     */
    override fun showTopList(mutableList: MutableList<VideoListIndicatorBean>) {
        val commonNavigator = CommonNavigator(this)
        val adapter = VideoDetailIndicatorAdapter()
        // The helper wraps the same MagicIndicator that gets the navigator below, so a tab
        // selection moves that indicator.
        val helper = FragmentContainerHelper(findViewById(R.id.select_list))
        adapter.mDataList = mutableList
        adapter.fragmentContainerHelper = helper
        adapter.setOnIndicatorSelectListener(object :VideoDetailIndicatorAdapter.IndicatorSelectListener{
            override fun onIndicatorSelect(index: Int) {
                // Index 0 loads unit tests and index 1 loads the man-machine list. Any other index
                // does nothing.
                when(index){
                    0->{
                        homeWorkRecordListPresent.getUnitTestList()
                    }
                    1->{
                        homeWorkRecordListPresent.getManMachineList()
                    }
                }
            }
        })
        commonNavigator.adapter = adapter
        findViewById<MagicIndicator>(R.id.select_list).navigator = commonNavigator
    }

    override fun showerr(err: String?) {

    }
}
