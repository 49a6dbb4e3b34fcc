/*
 * Shows each student of a class as a Glide-loaded avatar and a username, in whatever row layout
 * the constructor receives; that layout must hold teacher_ico and teacher_name views.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.ClassMemberBean

class ClassMemberAdapter(val layoutres: Int) :
    BaseQuickAdapter<ClassMemberBean.Student, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: ClassMemberBean.Student) {
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.teacher_ico))
        holder.setText(R.id.teacher_name,item.username)
    }
}
