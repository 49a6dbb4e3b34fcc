/*
 * Lists the lessons of a course, showing each lesson's period name and times value, and opens a
 * lesson on tap. The public isSync flag, set by the owner, chooses the target. A value of 1 opens
 * VideoActivity by tutorial id, and any other value opens VideoDetailActivity with the lesson's
 * extras.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.modules.video.VideoActivity

class VideoKeshiAdapter(val layoutres :Int):BaseQuickAdapter<VideoDetailListBean.VideoDetail,BaseViewHolder>(layoutres){
    var isSync = 0
   override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {


        holder.setText(R.id.title, item.periodName)
        // The times value is followed by a fixed suffix, so 12 shows as "12已学习".
        holder.setText(R.id.studycount_name, "${item.times}已学习")



        holder.getView<RelativeLayout>(R.id.item_book_unit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (isSync == 1) {
                    VideoActivity.open(context, item.tutorialId.toString())
                } else {
                    // Extras carry isSync, tutorialId as a string, videoUrl, periodName under the
                    // key videoName, and the lesson itself.
                    val intent = Intent()
                    intent.putExtra("isSync", isSync)
                    intent.putExtra("tutorialId", item.tutorialId.toString())
                    intent.putExtra("videoUrl", item.videoUrl)
                    intent.putExtra("videoName", item?.periodName?.let { it })
                    // Passing the whole item needs VideoDetail to be Serializable or Parcelable
                    // for a putExtra overload to accept it.
                    intent.putExtra("lesson", item)


                    intent.setClass(context,
                        VideoDetailActivity::class.java)
                    context.startActivity(intent)
                }



            }

        })


    }





}
