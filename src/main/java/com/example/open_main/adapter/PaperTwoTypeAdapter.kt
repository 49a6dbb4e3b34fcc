/*
 * Binds each paper-type tile inside a subject. Its background comes from one of two seven-entry
 * drawable lists chosen by name length, indexed by bgIndex. Tapping the tile opens
 * PaPerDownLoadActivity with the subject and type ids and names as extras. bgIndex, subjectId and
 * subjectName are set by the parent adapter and are shared by every tile in this list.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.PaPerDownLoadActivity
import com.example.open_main.bean.DownLoadTypeBean.DownLoadType

class PaperTwoTypeAdapter(val layoutres:Int):BaseQuickAdapter<DownLoadType,BaseViewHolder>(layoutres) {

    /**
     * Must stay between 0 and 6, because both lists have seven entries and get throws outside that
     * range.
     */
    var bgIndex:Int=0
    var imgbg1: MutableList<Int> = mutableListOf(
        R.mipmap.type_yingyu_1,
        R.mipmap.type_yuwen1,
        R.mipmap.type_shuxue1,
        R.mipmap.type_kexue1,
        R.mipmap.type_wuli1,
        R.mipmap.type_huaxue1,
        R.mipmap.type_shengwu1)

    var imgbg2: MutableList<Int> = mutableListOf(
        R.mipmap.type_yingyu_2,
        R.mipmap.type_yuwen2,
        R.mipmap.type_shuxue2,
        R.mipmap.type_kexue2,
        R.mipmap.type_wuli2,
        R.mipmap.type_huaxue2,
        R.mipmap.type_shengwu2)

    var subjectName:String=""
    var subjectId:Int=0
    override fun convert(holder: BaseViewHolder, item: DownLoadType) {
        holder.setText(R.id.type_text,item.name)

        // Names longer than two characters use the second set. For example, a four-character name
        // uses imgbg2 and a two-character name uses imgbg1.
        if (item.name.length>2){
            holder.setBackgroundResource(R.id.bg_rl, imgbg2.get(bgIndex))
        }else{
            holder.setBackgroundResource(R.id.bg_rl, imgbg1.get(bgIndex))
        }
        holder.getView<RelativeLayout>(R.id.bg_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var it=Intent()
                it.putExtra("subjectId", subjectId)
                it.putExtra("subjectName", subjectName)
                it.putExtra("paperTypeName", item.name)
                it.putExtra("paperTypeId", item.id)
                // When the adapter has no context, the tap does nothing.
                context?.let { ctx ->
                    it.setClass(ctx,PaPerDownLoadActivity::class.java)
                    ctx.startActivity(it)
                }

            }
        })



    }
}
