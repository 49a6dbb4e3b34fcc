/*
 * Lists video entries by periodName using a row layout supplied by the caller, which must contain
 * menu_name and click_layout. Tapping a row posts PlayVideo with that entry on the default
 * EventBus, and whichever subscriber handles that event starts playback.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus

class VideoMenuAdapter(val layoutres:Int) : BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutres) {

    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        holder.setText(R.id.menu_name, item.periodName)
        holder.getView<RelativeLayout>(R.id.click_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                EventBus.getDefault().post(Event.PlayVideo(item))
            }
        })
    }
}
