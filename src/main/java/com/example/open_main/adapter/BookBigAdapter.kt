/*
 * Binds grid cells for questions. The item type picks the cell background and the title's left
 * icon, and a click opens either the VIP payment screen or the article player. Whether a cell is
 * locked comes from isLock, which starts as true and is set by the owner through setLock.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.main.R
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.PlayArticleActivity

class BookBigAdapter(val layoutres:Int):BaseQuickAdapter<QuestionListBean,BaseViewHolder>(layoutres) {

    /**
     * This flag is shared by every cell of the adapter, not stored per item.
     */
    private var isLock=true

    fun isLock():Boolean{
        return isLock
    }

    fun setLock(lock:Boolean){
        this.isLock=lock
    }

    override fun convert(holder: BaseViewHolder, item: QuestionListBean) {

        // Types other than 22, 23 and 24 leave the background and icon as the layout or the
        // earlier binding set them.
        when(item.type){
            22 ->{
                holder.getView<RelativeLayout>(R.id.item_book_unit).setBackgroundResource(R.drawable.corne_fen_3)

                // The new icon copies the bounds of the title's existing left drawable, because
                // setCompoundDrawables draws with whatever bounds a drawable already has. This
                // means the layout must supply a left drawable; otherwise the index-0 entry is
                // null.
                val drawable = holder.getView<TextView>(R.id.title).compoundDrawables[0]
                val bounds = drawable.bounds
                val typeDrawable = context.resources.getDrawable(R.mipmap.danci, null)
                typeDrawable?.setBounds(bounds)
                holder.getView<TextView>(R.id.title).setCompoundDrawables(typeDrawable!!,null,null,null)
            }
            23 ->{
                holder.getView<RelativeLayout>(R.id.item_book_unit).setBackgroundResource(R.drawable.corne_yellow_3)

                val drawable = holder.getView<TextView>(R.id.title).compoundDrawables[0]
                val bounds = drawable.bounds
                val typeDrawable = context.resources.getDrawable(R.mipmap.juzi, null)
                typeDrawable?.setBounds(bounds)
                holder.getView<TextView>(R.id.title).setCompoundDrawables(typeDrawable!!,null,null,null)
            }
            24 ->{
                holder.getView<RelativeLayout>(R.id.item_book_unit).setBackgroundResource(R.drawable.corne_blues_3)
                val drawable = holder.getView<TextView>(R.id.title).compoundDrawables[0]
                val bounds = drawable.bounds
                val typeDrawable = context.resources.getDrawable(R.mipmap.wenben, null)
                typeDrawable?.setBounds(bounds)
                holder.getView<TextView>(R.id.title).setCompoundDrawables(typeDrawable!!,null,null,null)
            }
        }

        holder.setText(R.id.title,item.title)

        holder.getView<RelativeLayout>(R.id.item_book_unit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // isLock is read when the click happens, so a later setLock changes the behaviour
                // of cells that are already bound.
                if(isLock()){
                    context.startActivity(Intent().setClass(context,PayForVipActivity::class.java))
                }else{
                    // These extra keys are what the article player receives, and testPaperId is
                    // converted to an Int before it is sent.
                    context.startActivity(
                        Intent().setClass(context,PlayArticleActivity::class.java)
                            .putExtra("testQuestionOneId",item.httpid)
                            .putExtra("title",item.title)
                            .putExtra("testPaperId",item.testPaperId.toInt())
                            .putExtra("type",item.type)
                            .putExtra("titleDescribe",item.titleDescribe)
                            .putExtra("classificationOneType",item.classificationOneId))

                }
            }

        })
    }

}
