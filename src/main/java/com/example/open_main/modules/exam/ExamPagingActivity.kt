/*
 * Lists the paging entries of one exam stage. openActivity packs the title, exam id and detail id
 * into the intent. initView reads them back, shows the title, sets up the list and asks
 * ExamPagingPresenter to load. The result returns through examListLoadSuccess. Between initView
 * and onDestroy the activity is registered with EventBus, so a ReFreshExamList event reloads the
 * same exam.
 */
package com.example.open_main.modules.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.ExamPagingInfo
import kotlinx.android.synthetic.main.activity_exam_paging.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExamPagingActivity : BaseActivity(), View.OnClickListener, IExamPagingView {
    companion object {
        /**
         * Extra keys shared by openActivity and handleBundle; both sides must use these same
         * constants.
         */
        private const val TITLE = "TITLE"
        private const val EXAMID = "EXAMID"
        private const val DETAILID = "DETAILID"
        fun openActivity(
            mContext: Context,
            title: String,
            examId: String,
            detailId: String
        ) {
            val intent = Intent(mContext, ExamPagingActivity::class.java)
            val bundle = Bundle()
            bundle.putString(TITLE, title)
            bundle.putString(EXAMID, examId)
            bundle.putString(DETAILID, detailId)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }

    private val adapter: ExamPagingAdapter by lazy { ExamPagingAdapter() }
    /**
     * These empty defaults remain if the intent has no extras.
     */
    private var title = ""
    private var examId = ""
    private var stageDetailId = ""
    private val presenter: ExamPagingPresenter by lazy { ExamPagingPresenter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_exam_paging
    }

    override fun initView() {
        // Paired with unregister in onDestroy; events posted before initView are not received
        // here.
        EventBus.getDefault().register(this)
        setDefaultStatusBar()
        presenter.attachView(this)
        // Must run before the title and load lines, which read the fields it fills.
        handleBundle()
        titile.text = title
        initRecyclerView(recycler_view)
        presenter.loadExamListInfo(examId, stageDetailId)
    }


    private fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

    }


    override fun initListener() {
        back_btn.setOnClickListener(this)
    }

    override fun destoryData() {


    }

    private fun handleBundle() {
        val bundle = intent?.extras
        if (bundle != null) {
            title = bundle.getString(TITLE, "") ?: ""
            // A missing key leaves the field empty, e.g. no EXAMID means the presenter is called
            // with an examId of "".
            examId = bundle.getString(EXAMID, "") ?: ""
            stageDetailId = bundle.getString(DETAILID, "") ?: ""
        }
    }

    override fun showLoding(msg: String) {


    }

    override fun hideLoding() {


    }

    override fun showerr(err: String) {

    }


    override fun onClick(v: View?) {
        // back_btn is the only view registered with this listener, in initListener.
        when (v?.id) {
            R.id.back_btn -> {
                finish()

            }
        }
    }


    override fun examListLoadSuccess(list: MutableList<ExamPagingInfo>) {
        // The empty view is set first, so an empty result shows no_data_layout.
        adapter.setEmptyView(R.layout.no_data_layout)
        // setList replaces the previous contents, so a refresh does not append duplicates.
        adapter.setList(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so a destroyed activity gets no more refresh
        // events.
        EventBus.getDefault().unregister(this)
    }

    //============================================EventBus=====================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.ReFreshExamList) {
        // Reuses the ids read at start-up, so each refresh reloads the same exam and stage.
        presenter.loadExamListInfo(examId, stageDetailId)
    }

}
