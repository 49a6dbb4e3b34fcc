package com.example.open_main.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus

/**
 * Shows video entries as chips styled by their isSelected flag, blue when selected and grey
 * otherwise. Tapping a chip makes it the only selected entry, posts RefreshVideoDetail with it on
 * the default EventBus, and rebinds the list so the styling follows.
 */
class VideoUnitKeShiAdapter(val layoutres:Int) : BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        holder.setText(R.id.keshi_name,item.periodName)
        // Both branches set the color and the background, because recycled views would otherwise
        // keep another row's styling.
        if(item.isSelected) {
            holder.setTextColor(R.id.keshi_name,0xFF44A6FF.toInt())
            holder.setBackgroundResource(R.id.keshi_name,R.drawable.corner_tran_blue_3)
        }
        else {
            holder.setTextColor(R.id.keshi_name,0xFFD2D2D2.toInt())
            holder.setBackgroundResource(R.id.keshi_name,R.drawable.corner_tran_gray_3)
        }
        if(item.isPaid != 2) {
            //已付费
        }else {
            //未付费
        }
        holder.getView<TextView>(R.id.keshi_name).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                for(detail in data) {
                    // Selection uses VideoDetail equality, so any entries equal to the tapped one
                    // become selected too.
                    detail.isSelected = detail == item
                }
                EventBus.getDefault().post(Event.RefreshVideoDetail(item))
                notifyDataSetChanged()
            }
        })
    }

}
