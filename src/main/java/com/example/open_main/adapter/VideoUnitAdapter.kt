/*
 * Lists video entries with their title and a study count, and opens VideoKeShiActivity when a row
 * is tapped. The intent carries the entry id twice, as a string under tutorialId and as a number
 * under pid, along with the tutorial name and the adapter's isSync value.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.VideoKeShiActivity
import com.example.open_main.bean.VideoDetailListBean

class VideoUnitAdapter(val layoutres:Int) : BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutres) {

    /**
     * This is read when a row is tapped, not when it is bound, so changing it affects later taps
     * without a rebind.
     */
    var isSync : Int = 0;
    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        // The lock icon is hidden for every row.
        holder.setVisible(R.id.vip_lock,false)
        holder.setText(R.id.title,item.periodName)
        // For example, times 5 shows as 5 followed by the study suffix.
        holder.setText(R.id.text_num,item.times.toString()+"已学习")
        holder.getView<RelativeLayout>(R.id.item_book_unit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent()
                intent.putExtra("tutorialId",item.id.toString())
                intent.putExtra("isSync",isSync)
                intent.putExtra("title",item.tutorialName)
                intent.putExtra("pid",item.id)
                intent.setClass(context, VideoKeShiActivity::class.java)
                context.startActivity(intent)
            }
        })
    }

}
