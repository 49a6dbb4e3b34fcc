/*
 * Shows the list of exam results for one exam, stage detail and paper. openActivity writes the
 * three ids as intent extras, and handleBundle reads them back. initView then asks
 * ExamResultPresenter to load the data. The presenter answers through dataLoadSuccess, which fills
 * the header score and hands the rows to ExamResultAdapter. The loading, error and teardown
 * callbacks are empty here, so nothing happens on screen while the data loads.
 */
package com.example.open_main.modules.examresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.bean.ExamResultWrapper
import kotlinx.android.synthetic.main.activity_look_result.*

class ExamResultActivity : BaseActivity(),View.OnClickListener,IExamResultView {

    private val adapter by lazy { ExamResultAdapter() }

    private var examId = ""
    private var stageDetailId = ""
    private var paperId = ""
    override fun getLayoutId() =R.layout.activity_look_result

    // Order matters here. The view must be attached before loadData so the callback has a target,
    // and handleBundle must run first so loadData gets the passed ids instead of the empty
    // defaults.
    override fun initView() {
        setDefaultStatusBar()
        presenter.attachView(this)
        handleBundle()
        titile.text = "查看成绩"
        initRecyclerView(recycler_view)
        presenter.loadData(examId,stageDetailId,paperId)
    }

    override fun initListener() {
        back_btn.setOnClickListener(this)
    }

    private val presenter by lazy {
        ExamResultPresenter()
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.back_btn ->{
                finish()
            }
        }
    }

    // A missing extra, or a missing extras bundle, leaves the matching id as an empty string, and
    // that empty string is still sent to loadData.
    private fun handleBundle() {
        intent?.extras?.run {
            examId = getString(EXAM_ID,"") ?: ""
            stageDetailId = getString(DETAIL_ID,"") ?: ""
            paperId = getString(PAPER_ID,"") ?: ""
        }
    }

    // This is also called with null when loading fails; then the header reads "0", the list is
    // empty and the no-data layout shows. The empty view is set only here, so it cannot appear
    // before the first response.
    override fun dataLoadSuccess(info: ExamResultWrapper?) {
        adapter.setEmptyView(R.layout.no_data_layout)
        tv_exam_score.text = info?.maxScore ?: "0"
        val list = info?.list ?: mutableListOf()
        adapter.setList(list)
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {

        val drawable = ContextCompat.getDrawable(this, R.drawable.divider_exam_result)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(drawable!!)
        })
        recyclerView.adapter = adapter

    }



    companion object{
        private const val EXAM_ID = "EXAM_ID"
        private const val DETAIL_ID = "DETAIL_ID"
        private const val PAPER_ID = "PAPER_ID"
        /**
         * The last parameter is stored under PAPER_ID; all three keys match the ones handleBundle
         * reads.
         */
        fun openActivity(mContext: Context, examId: String, detailId: String, id: String) {
            val intent = Intent(mContext, ExamResultActivity::class.java)
            val bundle = Bundle()
            bundle.run {
                putString(EXAM_ID,examId)
                putString(DETAIL_ID,detailId)
                putString(PAPER_ID,id)
            }
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }

    override fun showLoding(msg: String) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String) {
    }

    override fun destoryData() {
    }


}
