/*
 * Shows the course whose tutorialId comes through `open`, and leads to the VIP purchase. The buy
 * button does not depend on the fetched details: it opens PayForVipActivity without passing the
 * course, so the purchase is a membership rather than this course alone.
 */
package com.example.open_main.modules.video.videolesson

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.example.common.core.BaseActivity
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.main.R
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.model.VideoDetailModel

/**
 * Buying a video course: its name and introduction, and the way to buy it, a VIP membership,
 * which unlocks the paid lessons.
 */
class VideoLessonBuyActivity : BaseActivity() {
    companion object {
        fun open(context: Context, tutorialId: String) {
            // The course id goes in the "tutorialId" extra, which initView reads.
            context.startActivity(Intent(context, VideoLessonBuyActivity::class.java).putExtra("tutorialId", tutorialId))
        }
    }

    override fun getLayoutId() = R.layout.activity_video_lesson_buy

    override fun initView() {
        setDefaultStatusBar()
        initTitle("购买课程")
        findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            // No course data is passed on, so the payment screen is the same for every course.
            startActivity(Intent(this, PayForVipActivity::class.java))
        }
        // A missing extra is sent as an empty id.
        VideoDetailModel().getVideoDetail(intent.getStringExtra("tutorialId") ?: "", object : MyCallBack<VideoDetailBean>() {
            override fun success(data: VideoDetailBean?) {
                // A null answer sets the texts to null, which shows them empty.
                findViewById<TextView>(R.id.tv_course_name).text = data?.data?.tutorialName
                findViewById<TextView>(R.id.tv_course_intro).text = data?.data?.tutorialIntroduct
            }

            // Failures are ignored; the name and introduction stay blank.
            override fun fail(e: ApiException) {}
        })
    }

    /**
     * Holds nothing to release.
     */
    override fun destoryData() {}
}
