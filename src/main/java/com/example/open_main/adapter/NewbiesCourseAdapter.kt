/*
 * Binds each newbie course row by showing its name and setting up the JzvdStd player with the
 * item's video URL and an empty title. Glide loads imgUrl into that player's poster image view.
 */
package com.example.open_main.adapter

import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.NewUserBean

class NewbiesCourseAdapter : BaseQuickAdapter<NewUserBean.Data, BaseViewHolder>(R.layout.item_newbies_course, null) {

    override fun convert(holder: BaseViewHolder, item: NewUserBean.Data) {
        holder.setText(R.id.tv_course, item.name)
        val jzVideo = holder.getView<JzvdStd>(R.id.iv_play)
        jzVideo.setUp(item.videoUrl, "", 0)

        Glide.with(context).load(item.imgUrl).into(jzVideo.posterImageView)
    }

}
