/*
 * Shows the units of one tutorial as a list. initView sets the title from the intent, attaches a
 * VideoDetailPresent to this activity and asks it for the list. showVideoList then fills the
 * adapter when the result comes back through the VideoDetailView callbacks, and the other
 * callbacks here are left empty.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.VideoUnitAdapter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.presenter.VideoDetailPresent
import com.example.open_main.view.VideoDetailView

class VideoUnitActivity : BaseActivity(), VideoDetailView {
    override fun destoryData() {
    }

    override fun getLayoutId(): Int = R.layout.activity_video_unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
    }


    private lateinit var videoDetailPresent: VideoDetailPresent


    override fun initView() {

        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("title")

        videoDetailPresent = VideoDetailPresent()
        videoDetailPresent.attachView(this)

        // The extra must be present: a missing tutorialId throws at this non-null assertion,
        // before any request is made.
        val tutorialId = intent.getStringExtra("tutorialId")!!
        val isSync = intent.getIntExtra("isSync",0)

        // The adapter is attached a few lines below; showVideoList casts the RecyclerView's
        // adapter, so it relies on that adapter being in place by the time the result arrives.
        videoDetailPresent.getVideoList(tutorialId,isSync,"0")

        findViewById<RecyclerView>(R.id.unit_list).layoutManager = LinearLayoutManager(this)
        val adapter = VideoUnitAdapter(R.layout.item_book_unit).apply {

            // The adapter gets the same isSync value that was sent with the request.
            this.isSync = isSync
        }
        findViewById<RecyclerView>(R.id.unit_list).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }


    /**
     * Hands the result's list to the adapter through setNewInstance, cast to the MutableList type
     * it takes.
     */
    override fun showVideoList(data: VideoDetailListBean.Data) {

        (findViewById<RecyclerView>(R.id.unit_list).adapter as VideoUnitAdapter).setNewInstance(data.list as MutableList<VideoDetailListBean.VideoDetail>)
    }

    override fun showKeShi(data: VideoDetailListBean.Data) {

    }

    override fun showMsg(msg: String) {

    }

    override fun showVideoInfo(data: VideoDetailBean.Data) {

    }

    override fun shownavicatorlist(mutableList: MutableList<VideoListIndicatorBean>) {

    }

    override fun showVideoComment(data: VideoCommentBean.Data) {

    }

    /**
     * These three pass straight to VideoDetailView's own implementations, chosen explicitly with
     * super<VideoDetailView>.
     */
    override fun hideLoding() {
        super<VideoDetailView>.hideLoding()
    }

    override fun showerr(msg: String?) {
        super<VideoDetailView>.showerr(msg)
    }

    override fun showLoding(msg: String?) {
        super<VideoDetailView>.showLoding(msg)
    }
}
