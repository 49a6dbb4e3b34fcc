/*
 * Binds question rows laid out as a connected list. Connector lines are hidden at the ends, an
 * icon is picked by question type, and the title is shown. A tap opens PlayArticleActivity with
 * the row's ids and text.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.PlayArticleActivity
import com.example.open_main.bean.BigQuestionBean

class OneBookTypeAdapter(val layoutres:Int):BaseQuickAdapter<BigQuestionBean.Datum, BaseViewHolder>(layoutres,null){
    lateinit var paperId:String
    override fun convert(holder: BaseViewHolder, item: BigQuestionBean.Datum) {
        // The position comes from data.indexOf(item). The first row hides top_line and the last
        // hides bottom_line, so a single-item list hides both.
        if (data.indexOf(item) ==0){
            holder.setGone(R.id.top_line,true)
        }else{
            holder.setGone(R.id.top_line,false)
        }
        if (data.indexOf(item)==data.lastIndex){
            holder.setGone(R.id.bottom_line,true)
        }else{
            holder.setGone(R.id.bottom_line,false)
        }
        // Types 22, 23 and 24 each set their own icon. Any other type sets none here, so the row
        // keeps whatever image the view already held.
        when(item.type){
            22->{
                holder.setImageResource(R.id.question_type,R.mipmap.danci)
            }
            23->{
                holder.setImageResource(R.id.question_type,R.mipmap.juzi)
            }
            24->{
                holder.setImageResource(R.id.question_type,R.mipmap.wenben)
            }
        }
        holder.setText(R.id.title_name,item.title)
        holder.getView<RelativeLayout>(R.id.item_one_book_layout).setOnClickListener {
            val intent= Intent()
            // The id is sent as a String, while classificationOneId goes out under the key
            // "classificationOneType".
            intent.putExtra("testQuestionOneId",item.id.toString())
            intent.putExtra("title",item.title)
            intent.putExtra("testPaperId",item.testPaperId)
            intent.putExtra("type",item.type)
            intent.putExtra("titleDescribe",item.titleDescribe)
            intent.putExtra("classificationOneType",item.classificationOneId)
            intent.setClass(context,PlayArticleActivity::class.java)
            context.startActivity(intent)
        }
    }

}
