/*
 * Shows each teacher of a class as a Glide-loaded avatar and a username, binding the same
 * teacher_ico and teacher_name view ids as ClassMemberAdapter in the supplied layout.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.ClassMemberBean

class ClassMemberTeacherAdapter(val layoutres: Int) :
    BaseQuickAdapter<ClassMemberBean.Teacher, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: ClassMemberBean.Teacher) {
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.teacher_ico))
        holder.setText(R.id.teacher_name,item.username)
    }
}
