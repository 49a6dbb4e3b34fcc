/*
 * Shows a paged list of test records for the classificationFourId passed in the intent. initView
 * attaches a TestRecordPresent to this activity as its view and requests page 1. Pull-to-refresh
 * resets the page to 1, and load-more moves it forward. Results come back through showList, which
 * replaces or appends rows depending on page, and failures come back through showerr. Both
 * callbacks end the refresh and load-more animations.
 */
package com.example.open_main.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.TestRecordAdapter
import com.example.open_main.bean.RecordNoteBean
import com.example.open_main.presenter.TestRecordPresent
import com.example.open_main.view.TestRecordView
import kotlinx.android.synthetic.main.activity_test_record.*

class TestRecordActivity : BaseActivity(), TestRecordView {

    private lateinit var testRecordPresent:TestRecordPresent
    // The 1-based page of the request in flight. showList reads it to choose between replacing and
    // appending, so it has to match what was asked for.
    private var page = 1

    override fun destoryData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }

    override fun initView() {
        titile.text=intent.getStringExtra("title")
        testRecordPresent= TestRecordPresent()
        // The view is attached before any request so the presenter can deliver results to showList
        // or showerr.
        testRecordPresent.attachView(this)
        activity_test_list.layoutManager=LinearLayoutManager(this)
        // The adapter is set before the first request returns, since showList casts it to
        // TestRecordAdapter.
        activity_test_list.adapter=TestRecordAdapter(R.layout.item_test_record)
        var classificationFourId=intent.getStringExtra("classificationFourId")

        testRecordPresent.getRecordNotesList(classificationFourId,page)
    }
    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
        refresh_layout.setOnLoadMoreListener {
            // The page advances before the request returns; showerr steps it back if the
            // load fails.
            page++
            var classificationFourId=intent.getStringExtra("classificationFourId")
            testRecordPresent.getRecordNotesList(classificationFourId,page)
        }
        refresh_layout.setOnRefreshListener {
            // Resetting to 1 makes the next showList replace the whole list instead of appending
            // to it.
            page=1
            var classificationFourId=intent.getStringExtra("classificationFourId")
            testRecordPresent.getRecordNotesList(classificationFourId,page)
        }
    }
    override fun showLoding(msg: String?) {

    }

    override fun showerr(err: String?) {
        // The page never steps below 1. For example, a failed load of page 3 sets page back to 2,
        // so the next load-more asks for page 3 again.
        if(page>1){
            page--
        }
        // Both finish calls run because the error may answer either a refresh or a load-more.
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }


    override fun hideLoding() {

    }

    override fun showList(datums: MutableList<RecordNoteBean.Datum>) {

        // Page 1 replaces the rows, and later pages append. For example, page 2's items are added
        // after page 1's.
        if(page==1){
            (activity_test_list.adapter as TestRecordAdapter).setList(datums)
        }else{
            (activity_test_list.adapter as TestRecordAdapter).addData(datums)
        }

        (activity_test_list.adapter as TestRecordAdapter).setEmptyView(R.layout.no_data_layout)

        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

}
