/*
 * Binds reading items from BigQuestionBean data into list rows that show a cover image, title,
 * description and learner count. Tapping a row opens PlayArticleActivity with the item's ids if
 * the item can be viewed, and opens PayForVipActivity otherwise. The adapter's flag is copied into
 * that launch intent, so set it before any row is tapped.
 */
package com.example.open_main.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.PlayArticleActivity
import com.example.open_main.bean.BigQuestionBean

class KeWaiReadItemAdapter(val layoutres: Int): BaseQuickAdapter<BigQuestionBean.Datum, BaseViewHolder>(layoutres, null) {
    /**
     * Sent as the flag extra and mapped to classificationOneType: 1 gives 7, any other value gives
     * 8.
     */
    var flag = 0
    var isVip = true
    override fun convert(
        holder: BaseViewHolder,
        item: BigQuestionBean.Datum
    ) {
        // A new listener is attached on every bind, so a recycled row always acts on the item
        // currently bound to it.
        holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (item.isCanView){
                    jumpToNext(item)
                }else{
                    val context: Context? = context
                    context!!.startActivity(Intent().setClass(context!!, PayForVipActivity::class.java))
                }

            }
        })
        // The lock icon is hidden for every item, whether or not it can be viewed.
        holder.setVisible(R.id.vip_lock,false)


        holder.setVisible(R.id.read_tips,true)
        holder.setText(R.id.read_tips,item.titleDescribe)
        Glide.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.title_img))
        holder.setText(R.id.title,item.title)
        holder.setText(R.id.read_count,"${item.learnNum}人已学习")
    }

    private fun jumpToNext(item: BigQuestionBean.Datum){
        var intent=Intent()
        intent.putExtra("testQuestionOneId",item.id.toString())
        intent.putExtra("title",item.title)
        intent.putExtra("testPaperId",item.testPaperId)
        intent.putExtra("type",item.type)
        intent.putExtra("titleDescribe",item.titleDescribe)
        intent.putExtra("flag",flag)
        // Example: flag 1 sends 7, while the default flag 0 sends 8.
        intent.putExtra("classificationOneType",if (flag==1) 7 else 8)
        context!!.startActivity(intent!!.setClass(context!!, PlayArticleActivity::class.java))
    }
}
