/*
 * Lists the book units under one classification and lets the user start a file download, open a
 * unit's test paper or go to the VIP payment screen. The screen registers on EventBus in onCreate
 * and unregisters in onDestroy, so GetTestId and DownloadUnit events reach it only while it lives.
 * initView makes the presenter and adapter, and loads units by the second-level id from the
 * intent. A GetTestId event reloads by a third-level id, and showbookthreelist puts each result
 * into the same adapter. The bookUnitPresent field is lateinit, so an event handled before
 * initView would throw.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.main.R
import com.example.open_main.adapter.BookUnitAdapter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.presenter.BookUnitPresent
import com.example.open_main.view.BookUnitView
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookUnitListActivity : BaseActivity(), BookUnitView {
    private lateinit var bookUnitPresent: BookUnitPresent
    /**
     * False when the stored IS_OVERDUE code is 1003, 1001 or 1005, and true for any other code,
     * including when none is stored.
     */
    private var isVip = false
    /**
     * Only ever read, so every list request asks for page 0.
     */
    private var page = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_book_unit_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.GetTestId) {
        // Asks for the units of the third-level id carried by the event, replacing the
        // second-level list loaded in initView.
        bookUnitPresent.getbooktlist(event.classificationThreeId, page)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.DownloadUnit) {
        // A new task is built for every event, so each DownloadUnit starts a fresh download into
        // the same file name.
        initTask()
        task?.let {
            // The callbacks only log start, info and the end cause with its average speed; the tag
            // is cleared when the task ends.
            it.enqueue4WithSpeed(onTaskStart = {
                //任务启动回调
                Log.d("sss", "ss")
            }, onConnectStart = { _, _, _ ->
            }, onInfoReadyWithSpeed = { _, info, _, _ ->
                Log.d("sss", "ss")
            }, onTaskEndWithSpeed = { task, cause, realCause, taskSpeed ->
                //结束回调
                Log.d("sss", cause.toString() + " " + taskSpeed.averageSpeed())
                task.tag = null
                cause == EndCause.COMPLETED
            })
        }

    }

    /**
     * Holds the most recently built task; initTask overwrites it on each call.
     */
    private lateinit var task: DownloadTask
    private fun initTask() {
        // The file goes under this directory as "single-test".
        val filePath = FileUtils.getParentFile(this)
        // The host comes from the setting download_host (a URL ending in '/', as base_url is the
        // server's) in place of the CDN's; unset, the CDN's.
        val task = DownloadTask.Builder("https://cdn.llscdn.com/yy/files/xs8qmxn8-lls-LLS-5.8-800-20171207-111607.apk"
                .replaceFirst("https://cdn.llscdn.com/", SPUtils.getInstance().getString("download_host", "https://cdn.llscdn.com/")),
                filePath) // the minimal interval millisecond for callback progress
                .setFilename("single-test")
                .setMinIntervalMillisCallbackProcess(
                        16) // do re-download even if the task has already been completed in the past.
                .setPassIfAlreadyCompleted(false)
                .build()
        // The local task shadows the field, so it is stored explicitly here.
        this.task = task
    }

    override fun initView() {
        setAndroidNativeLightStatusBar(this, true)
        bookUnitPresent = BookUnitPresent()
        bookUnitPresent.attachView(this)
        findViewById<RecyclerView>(R.id.unit_list).layoutManager = LinearLayoutManager(this)
        // The extra defaults to 1. For an overdue code such as "1001", 1 shows the open-VIP button
        // and anything else hides it. For other codes the button keeps its layout visibility.
        val isvip = intent.getIntExtra("isvip", 1);
        when (SPUtils.getInstance().getString("IS_OVERDUE", "")) {
            "1003", "1001", "1005" -> {
                isVip = false
                if (isvip == 1) {
                    findViewById<TextView>(R.id.open_vip).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.open_vip).visibility = View.GONE

                }
            }
            else -> {
                isVip = true

            }
        }
        // The adapter is created once here. Later loads only swap its data.
        findViewById<RecyclerView>(R.id.unit_list).adapter = BookUnitAdapter(R.layout.item_book_unit).apply {
            // the screen's isVip (inside apply a bare isVip is the adapter's own)
            this.isVip = this@BookUnitListActivity.isVip
            // Free only when the extra is exactly 2, e.g. isvip 1 gives false.
            this.isFree = if (isvip == 2) true else false
        }

        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("name")
        // Initial load, by the second-level id passed in the intent.
        bookUnitPresent.getbooktwolist(intent.getStringExtra("classificationTwoId"), page)
    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.open_vip).setOnClickListener {
            startActivity<PayForVipActivity>()
        }
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }

    }


    override fun showbookthreelist(datums: List<BookThreeBean.Unit>) {

        // Replaces the whole list shown by the adapter set in initView. Nothing is appended, which
        // matches page always being 0.
        findViewById<RecyclerView>(R.id.unit_list).run {
            (adapter as BookUnitAdapter).setNewInstance(datums as MutableList<BookThreeBean.Unit>)
        }
    }

    /**
     * Opens the test paper in practice mode (isExam false).
     */
    override fun getidanjump(testPaperId: String) {
        startActivity<TestInfoActivity> {
            putExtra("testPaperId", testPaperId)
            putExtra("isExam", false)
        }
    }

    /**
     * Errors are dropped here, while showmsg toasts its text.
     */
    override fun showerr(err: String?) {
    }

    override fun showmsg(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
    }

    /**
     * The remaining view callbacks do nothing on this screen.
     */
    override fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>, amount: String) {
    }

    override fun jumtoLast(data: BigQuestionBean) {
    }

    override fun showPrice(data: PayTypeBean.Data) {
    }

    override fun showSellType(data: PayTypeBean.Data) {
    }

    override fun destoryData() {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }
}
