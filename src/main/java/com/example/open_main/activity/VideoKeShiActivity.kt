/*
 * Shows the video lesson list for one unit. initView attaches a VideoDetailPresent and requests
 * the list using the isSync and pid extras from the intent. The same isSync value is also given to
 * VideoKeshiAdapter. Of the VideoDetailView callbacks, only showVideoList acts: it puts the
 * returned list into the adapter. The other callbacks are left empty, so comments, detail info and
 * indicator data are ignored here.
 */
package com.example.open_main.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.VideoKeshiAdapter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.presenter.VideoDetailPresent
import com.example.open_main.view.VideoDetailView
import kotlinx.android.synthetic.main.activity_video_unit.*

class VideoKeShiActivity : BaseActivity(), VideoDetailView {
    override fun getLayoutId(): Int {
        return R.layout.activity_video_unit
    }

    // This is set in initView, and it must be set before any listener or callback uses it.
    private lateinit var videoDetailPresent: VideoDetailPresent
    override fun destoryData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }
    override fun initView() {
        titile.text = intent.getStringExtra("title")
        videoDetailPresent = VideoDetailPresent()
        videoDetailPresent.attachView(this)
        // The first argument is fixed at "0". A missing pid becomes "0", and a missing isSync
        // becomes 0. The unit list puts pid as a Long.
        videoDetailPresent.getVideoList("0", intent.getIntExtra("isSync", 0),intent.getLongExtra("pid",0).toString())

        unit_list.layoutManager = LinearLayoutManager(this)
        val adapter = VideoKeshiAdapter(R.layout.item_book_class)
        // The adapter gets the same isSync value as the request, with the same default of 0, so
        // the rows match the list that was asked for.
        adapter.isSync = intent.getIntExtra("isSync", 0)
        unit_list.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            finish()
        }
    }

    // setNewInstance replaces the adapter's data, so each result shows only the latest list rather
    // than adding to the old one.
    override fun showVideoList(data: VideoDetailListBean.Data) {
        (unit_list.adapter as VideoKeshiAdapter).setNewInstance(data!!.list as MutableList<VideoDetailListBean.VideoDetail>)
    }

    override fun shownavicatorlist(mutableList: MutableList<VideoListIndicatorBean>) {

    }

    override fun showMsg(msg: String) {

    }
    override fun showVideoComment(data: VideoCommentBean.Data) {
    }

    override fun showVideoInfo(data: VideoDetailBean.Data) {

    }

    override fun showKeShi(data: VideoDetailListBean.Data) {
    }

}
