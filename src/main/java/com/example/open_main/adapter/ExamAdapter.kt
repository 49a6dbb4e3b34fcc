/*
 * Binds exam cards with the title, organizer, date range, grade stage and a Glide-loaded
 * background image. Tapping a card opens ExamListActivity for that exam.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.ExamListActivity
import com.example.open_main.bean.ExamItemInfo

class ExamAdapter(val layoutres: Int) : BaseQuickAdapter<ExamItemInfo, BaseViewHolder>(layoutres) {

    override fun convert(holder: BaseViewHolder, item: ExamItemInfo) {
        holder.setText(R.id.tv_item_title, item.examName)
        holder.setText(R.id.tv_item_unit, "主办单位: " + item.organizer)
        // The dates appear as start~end, in whatever string form the bean holds them.
        holder.setText(R.id.tv_item_time, "竞赛日期: " + item.startDate + "~" + item.endDate)
        holder.setText(R.id.tv_item_condition, "参赛年段: " + item.stageName)
        // Glide ties the request to this ImageView, so a recycled view drops the request from its
        // earlier binding.
        Glide.with(context).load(item.backgroundImage).into(holder.getView<ImageView>(R.id.iv_exam_image))
        holder.getView<ConstraintLayout>(R.id.cons_item).setOnClickListener {
            val intent = Intent()
            // The id is sent as a String under examinationId, along with the exam name under
            // examinationTitle.
            intent.putExtra("examinationId", item.id.toString())
            intent.putExtra("examinationTitle", item.examName)
            intent.setClass(context, ExamListActivity::class.java)
            context.startActivity(intent)
        }

    }
}
