/*
 * Binds leaderboard rows with avatar, name, paper, score and rank. Ranks 1 to 3 swap the number
 * for a medal image.
 */
package com.example.open_main.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.RankListBean

class RankListAdapter(val layoutres: Int) : BaseQuickAdapter<RankListBean.Datum, BaseViewHolder>(layoutres, null) {

    override fun convert(holder: BaseViewHolder, item: RankListBean.Datum) {

        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.user_ico))
        holder.setText(R.id.user_name, item.studentName)
        holder.setText(R.id.paper_name, item.paperName)
        holder.setText(R.id.student_score, item.score.toString() + "分")
        holder.setText(R.id.student_rank, item.sortId.toString())
        // Every branch sets both visibilities because rows are recycled and must not keep the
        // medal or number from a previous item.
        when (item.sortId.toString()) {
            "1" -> {
                holder.setVisible(R.id.student_rank, false)
                holder.setVisible(R.id.item_rank_list,true)
                holder.setImageResource(R.id.item_rank_list, R.mipmap.gold_ico)
            }
            "2" -> {
                holder.setVisible(R.id.item_rank_list,true)
                holder.setVisible(R.id.student_rank, false)
                holder.setImageResource(R.id.item_rank_list, R.mipmap.yin)
            }
            "3" -> {
                holder.setVisible(R.id.item_rank_list,true)
                holder.setVisible(R.id.student_rank, false)
                holder.setImageResource(R.id.item_rank_list, R.mipmap.tong)
            }
            else -> {
                holder.setVisible(R.id.item_rank_list,false)
                holder.setVisible(R.id.student_rank,true)
                // The text set from sortId above is replaced by the position in data plus one. For
                // example, the fifth item in data shows "5".
                holder.setText(R.id.student_rank, (data.indexOf(item) + 1).toString())
            }
        }
    }
}
