/*
 * Fetches one course's details by the tutorialId set in newInstance, and shows its name, audience
 * and introduction.
 */
package com.example.open_main.modules.video.videointro

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.common.core.BaseFragment
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.main.R
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.model.VideoDetailModel

/**
 * The introduction tab of a video course: its name, audience and introduction.
 */
class VideoIntroFragment : BaseFragment() {
    companion object {
        /**
         * The id is kept in the arguments so that it survives the fragment being recreated.
         */
        fun newInstance(tutorialId: String) = VideoIntroFragment().apply {
            arguments = Bundle().apply { putString("tutorialId", tutorialId) }
        }
    }

    override fun getLayoutId() = R.layout.fragment_video_course_intro

    override fun initView(view: View) {
        // A missing id is sent as an empty string.
        VideoDetailModel().getVideoDetail(arguments?.getString("tutorialId") ?: "", object : MyCallBack<VideoDetailBean>() {
            override fun success(data: VideoDetailBean?) {
                // A null answer or a null data field leaves the three texts as the layout set
                // them.
                val detail = data?.data ?: return
                // Uses the `view` passed to initView, which the callback captures.
                view.findViewById<TextView>(R.id.tv_intro_title).text = detail.tutorialName
                view.findViewById<TextView>(R.id.tv_intro_group).text = detail.applyGroup
                view.findViewById<TextView>(R.id.tv_intro_content).text = detail.tutorialIntroduct
            }

            // Failures are ignored; the tab stays blank.
            override fun fail(e: ApiException) {}
        })
    }
}
