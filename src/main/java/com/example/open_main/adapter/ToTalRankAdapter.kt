/*
 * Binds one student ranking row: the rank badge, avatar, name, total score, average score and
 * average time. Images load through Glide. The rank is drawn as a medal image for the top three
 * and as plain text for everyone else.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.TopNumBean

class ToTalRankAdapter(val layoutres: Int) :
    BaseQuickAdapter<TopNumBean.StudentRank, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: TopNumBean.StudentRank) {
        var rank_ico = holder.getView<RelativeLayout>(R.id.rank_ico)
        var ico_yes = holder.getView<ImageView>(R.id.ran_ico_yes)
        var rank_text = holder.getView<TextView>(R.id.rank_text)

        // Every branch sets the visibility of both the icon and the text, so a recycled holder
        // never shows both. For example, sortId 2 shows the yin drawable, and sortId 7 hides the
        // icon and shows "7".
        when (item.sortId) {
            1 -> {
                rank_ico.visibility = View.VISIBLE
                ico_yes.background = context.resources.getDrawable(R.mipmap.gold_ico, null)
                rank_text.visibility = View.GONE
            }
            2 -> {
                rank_ico.visibility = View.VISIBLE
                ico_yes.background = context.resources.getDrawable(R.mipmap.yin, null)
                rank_text.visibility = View.GONE
            }
            3 -> {
                rank_ico.visibility = View.VISIBLE
                ico_yes.background = context.resources.getDrawable(R.mipmap.tong, null)
                rank_text.visibility = View.GONE
            }
            else -> {
                // The medal background is not reset here, but the whole icon container is hidden,
                // so a stale medal cannot show.
                rank_ico.visibility = View.GONE
                rank_text.visibility = View.VISIBLE
                rank_text.text = item.sortId.toString()
            }
        }
        // The avatar is loaded on every bind, so a reused ImageView is pointed at the current
        // student's image.
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.user_ico))
        holder.getView<TextView>(R.id.user_name).text = item.studentName
        holder.getView<TextView>(R.id.total_score).text = item.score.toString()
        holder.getView<TextView>(R.id.avg_score).text = item.avgScore.toString()
        holder.getView<TextView>(R.id.avg_time).text = item.avgTimeName
    }
}
