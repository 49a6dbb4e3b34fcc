/*
 * Lists homework in one state, with paging, pull-to-refresh and a manage mode for selecting and
 * deleting items. initView reads the title and state from the intent, builds the adapter and loads
 * page 1. Refresh resets the page to 1 and load-more increments it, and showHomeWorkList then
 * either replaces or appends rows based on that page. Deletes go through the presenter's
 * deleteIds, and showMsg reloads from page 1. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and a ShowBottomLayout event reveals the delete bar.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.QuestionOfClassAdapter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.presenter.CompletedHomeWorkPresent
import com.example.open_main.view.CompletedHomeWorkView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompletedHomeWorkActivity:BaseActivity(),CompletedHomeWorkView {
    lateinit var completedHomeWorkPresent: CompletedHomeWorkPresent
    /**
     * Edit-mode flag, flipped only by setState and copied into the adapter so rows can show
     * selection.
     */
    private var iseditor=false
    /**
     * 1-based page shared by refresh, load-more and showHomeWorkList, where page 1 means replace
     * the list and any higher page means append to it.
     */
    private var page=1
    lateinit var adapter:QuestionOfClassAdapter
    /**
     * Defaults to 2 unless the intent supplies "state", and it is passed to every query and
     * delete.
     */
    var state=2

    override fun getLayoutId(): Int {
        return R.layout.activity_compeleted_home_work
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setDefaultStatusBar(R.color.colorgray, true)
    }
    /**
     * Runs on the main thread because it touches views. It only shows the bottom bar and leaves
     * iseditor, the button text and the adapter unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.ShowBottomLayout) {
        findViewById<RelativeLayout>(R.id.choose_btn).visibility=View.VISIBLE
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.choose_view).setOnClickListener {
            // The cancel listener does nothing. The confirm listener calls deleteIds with no ids
            // and the current state.
            DialogUtils.getinstence().showConfirmdia(
                this, "删除作业", "确定清空作业么？",
                View.OnClickListener {

                },
                View.OnClickListener {
                    completedHomeWorkPresent.deleteIds("",state.toString())
                },

            )
        }
        findViewById<TextView>(R.id.delete_red).setOnClickListener {
            // Joins the ids of selected rows with commas, e.g. selected ids 5 and 9 give "5,9,".
            var selectdidList=StringBuffer()
            for (work in adapter.data){
                if (work.isSelected){
                    selectdidList.append("${work.id},")
                }
            }
            var sendd=""
            if (selectdidList.isNotEmpty()){
                // substring up to lastIndex drops the trailing comma, so "5,9," becomes "5,9".
                sendd=selectdidList.toString().substring(0,selectdidList.lastIndex)
                DialogUtils.getinstence().showConfirmdia(
                    this, "删除作业", "确定删除选中的作业么？",
                    View.OnClickListener {

                    },
                    View.OnClickListener {
                        completedHomeWorkPresent.deleteIds(sendd,state.toString())
                    },

                )
            }else{
                // With nothing selected, a toast is shown instead of the confirm dialog.
                Toast.makeText(this,"请选择需要删除的作业",Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.complate_btn).setOnClickListener {
            setState()
        }
        findViewById<TextView>(R.id.right_text1).setOnClickListener {
            setState()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            // The page is advanced before the request, so the reply is appended rather than
            // replacing the list.
            page++
            completedHomeWorkPresent.findAllCompleteHomeWork(page,state)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // Resetting to page 1 makes the reply replace the whole list.
            page=1
            completedHomeWorkPresent.findAllCompleteHomeWork(page,state)
        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * Toggles manage mode, and leaving it clears every row's selection so old checks do not carry
     * into the next session. notifyDataSetChanged then redraws all rows in the new mode.
     */
    private fun setState() {
        iseditor=!iseditor
        if (iseditor){
            findViewById<TextView>(R.id.right_text1).text="完成"
            findViewById<RelativeLayout>(R.id.choose_btn).visibility=View.VISIBLE
        }else{
            findViewById<TextView>(R.id.right_text1).text="管理"
            findViewById<RelativeLayout>(R.id.choose_btn).visibility=View.GONE
            for (work in adapter.data){
                work.isSelected=false
            }
        }
        adapter.iseditor = iseditor
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        completedHomeWorkPresent= CompletedHomeWorkPresent()
        completedHomeWorkPresent.attachView(this)
        findViewById<TextView>(R.id.titile).text=intent.getStringExtra("title")
        state=intent.getIntExtra("state",2)
        adapter= QuestionOfClassAdapter(R.layout.item_class_mesage)
        adapter.activity = this
        findViewById<RecyclerView>(R.id.completed_list).adapter=adapter
        findViewById<RecyclerView>(R.id.completed_list).layoutManager= LinearLayoutManager(MyApplication.context)
        // Initial load uses page 1.
        completedHomeWorkPresent.findAllCompleteHomeWork(page,state)
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }

    override fun destoryData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>) {
        // Set on every reply, so the adapter's empty layout appears whenever the list has no rows.
        adapter.setEmptyView(R.layout.no_data_layout)
        if (page==1){
            adapter.setNewInstance(data as MutableList<HttpHomeWorkBean.HomeWork>?)
        }else{
            adapter.addData(data)
        }
        // Both indicators are stopped whichever one started the request.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    override fun showMsg(msg: String) {
        Toast.makeText(this, msg,Toast.LENGTH_SHORT).show()
        // Resets to page 1 and refetches, so the list is rebuilt from the first page after any
        // message.
        page=1
        completedHomeWorkPresent.findAllCompleteHomeWork(page,state)
    }
}
