/*
 * Shows the books of one category and starts reading a chosen one. initView creates and attaches
 * BookClassPresent and sets the title from the "name" extra. It then requests the list for the
 * "classificationThreeId" extra, and the presenter answers through showbookfourlist. A GetRead
 * event asks the presenter for read info, and showReadInfo opens the reader from the first record.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.BookClassAdapter
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.presenter.BookClassPresent
import com.example.open_main.view.BookClassView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookClassListActivity : BaseActivity(), BookClassView {
    private lateinit var bookClassPresent: BookClassPresent
    /**
     * Page value sent with the list request; it starts at 0.
     */
    private var page = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_book_class_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs on the main thread. bookClassPresent is lateinit, so an event arriving before initView
     * would throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.GetRead) {
        bookClassPresent.getRead(event.id.toString())
    }

    override fun initView() {
        setAndroidNativeLightStatusBar(this, true)
        bookClassPresent = BookClassPresent()
        // The view is attached before the request so that the presenter's callbacks can reach this
        // activity.
        bookClassPresent.attachView(this)
        findViewById<RecyclerView>(R.id.unit_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.unit_list).adapter = BookClassAdapter(R.layout.item_book_class)
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("name")
        bookClassPresent.getbooktlist(intent.getStringExtra("classificationThreeId"), page)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun destoryData() {
    }

    /**
     * Replaces the adapter's rows with the returned list through setNewInstance, cast to the
     * MutableList the adapter takes.
     */
    override fun showbookfourlist(datums: BookFourBean.Data) {
        (findViewById<RecyclerView>(R.id.unit_list).adapter as BookClassAdapter).setNewInstance(
            datums.list as MutableList<BookFourBean.Four>
        )
    }

    override fun showerr(err: String) {
    }

    override fun hideLoding() {
    }

    override fun showLoding(msg: String) {
    }

    override fun showReadInfo(data: MutableList<GetReadBean.Data>) {
        // Only the first record is used, so the list must hold at least one entry or indexing
        // throws.
        val list = data[0]
        // The record's category decides which screen opens; other values open nothing.
        startReading(this, list.classificationOneId, list)
    }
}
