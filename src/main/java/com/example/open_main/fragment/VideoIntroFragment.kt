/*
 * Shows a video's introduction: the uploader's avatar and name, the upload time, the title, the
 * learner count, the intro text and the audience. initView registers with EventBus and requests
 * details for the pid argument through VideoDetailModel. A successful reply and a
 * LoadDataForVideoInfo event both end in init, which fills the views. newInstance is how the pid
 * gets into the arguments.
 */
package com.example.open_main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.common.core.BaseFragment
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.main.R
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.model.VideoDetailModel
import com.example.open_main.util.Event
import com.gcssloop.widget.RCImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 这个Fragment用于展示一个视频的详细介绍.
 */
class VideoIntroFragment : BaseFragment() {


    override fun getPageName(): String {
       return "视频介绍列表"
    }

    /**
     * Holds the video id read from the arguments by getVideoIntro; it stays empty when none was
     * passed.
     */
    private var pid = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_intro
    }
    override fun initView(view: View) {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        getVideoIntro()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoInfo) {
        init(event.data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getVideoIntro(){
        // A missing bundle or key gives an empty pid, which is still sent to getVideoDetail.
        pid = arguments?.getString("pid") ?: ""
        VideoDetailModel().getVideoDetail(pid,object :MyCallBack<VideoDetailBean>(){
            override fun success(data: VideoDetailBean?) {
                // A reply is shown only when it is non-null, has code 200 and the view still
                // exists, since init calls requireView; fail does nothing.
                if(data != null && data.code==200 && view != null)
                    init(data.data)
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Glide.with(this) ties the avatar load to this fragment's lifecycle, and times is shown
     * inside the learner-count sentence.
     */
    private fun init(data: VideoDetailBean.Data) {
        Glide.with(this).load(data.userAvatar).into(requireView().findViewById<RCImageView>(R.id.img_ico))
        requireView().findViewById<TextView>(R.id.user_name).text = data.createName
        requireView().findViewById<TextView>(R.id.updata_time).text = "${data.createTime}上传了视频"
        requireView().findViewById<TextView>(R.id.video_name).text = data.tutorialName
        requireView().findViewById<TextView>(R.id.study_num).text = "已有${data.times}人学习"
        requireView().findViewById<TextView>(R.id.video_intro).text = data.tutorialIntroduct
        requireView().findViewById<TextView>(R.id.renqun).text = data.applyGroup

    }

    override fun initListener() {

    }

    companion object {
        fun newInstance(pid: String): VideoIntroFragment {
            val fragment = VideoIntroFragment()
            val args = Bundle().apply {
                putString("pid", pid)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
