/*
 * Display-only adapter that loads each SelectImgBean's imgurl into img_icon with Glide and shows
 * its selettag as the option label, with no click handling or selection state.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.SelectImgBean

class QuestPageImgListAdapter(layoutres: Int): BaseQuickAdapter<SelectImgBean,BaseViewHolder>(layoutres){
    override fun convert(holder: BaseViewHolder, item: SelectImgBean) {
        Glide.with(context).load(item.imgurl).into(holder.getView<ImageView>(R.id.img_icon))
        holder.setText(R.id.select_option,item.selettag)
    }
}
