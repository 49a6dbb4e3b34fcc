/*
 * Binds each PassList entry to a row of the given layout. Glide loads its avatar into user_ico,
 * and its realname is shown in user_name.
 */
package com.example.open_main.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.ExamPassListBean

/* *
 *   通过列表
 */
class ExamPassListAdapter(val layoutres:Int) :BaseQuickAdapter<ExamPassListBean.PassList, BaseViewHolder>(layoutres){

    override fun convert(holder: BaseViewHolder, item: ExamPassListBean.PassList) {
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.user_ico))
        holder.setText(R.id.user_name,item.realname)
    }

}
