/*
 * Renders a customer-service chat with three message kinds. Type 0 is a reply with an avatar and a
 * nested list of questions. Type 1 is the user's own message, and type 2 is a reply showing only
 * the first question's text. Every row's time label shows DateUtils.getDateStr2() at bind time,
 * not a time taken from the item.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.DateUtils
import com.example.main.R
import com.example.open_main.bean.ServiceTipsBean

class CustomerServiceAdapter() :
    BaseMultiItemQuickAdapter<ServiceTipsBean.Data, BaseViewHolder>(null) {
    init {
        // Types 0 and 2 share the other side's bubble layout and differ only in what convert fills
        // in.
        addItemType(0, R.layout.item_message_of_class_other)
        addItemType(1, R.layout.item_message_of_class_mine)
        addItemType(2, R.layout.item_message_of_class_other)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceTipsBean.Data) {
        when(item.itemType){
            0->{
                Glide.with(context).load(item.avatar)
                    .into(holder.getView<ImageView>(R.id.iv_head_portrait))
                holder.setText(R.id.tv_time,DateUtils.getDateStr2())
                // A new layout manager and ServicesQuestionAdapter are created on every bind, fed
                // a copy of item.list so the nested adapter holds its own list.
                val recyclerView=holder.getView<RecyclerView>(R.id.recycler_view)
                recyclerView.layoutManager= LinearLayoutManager(context)
                val data=ArrayList(item.list)
                val adapter=ServicesQuestionAdapter(data)
                recyclerView.adapter=adapter
            }
            1->{
                holder.setText(R.id.tv_time,DateUtils.getDateStr2())
                holder.setText(R.id.content_text,item.content)
                // The user's avatar comes from the STUDENT_ICO preference and is loaded only when
                // that value is non-empty; otherwise the layout's own image is left in place.
                if(SPUtils.getInstance().getString("STUDENT_ICO","") !=null &&
                    !SPUtils.getInstance().getString("STUDENT_ICO","").isNullOrEmpty()){
                    Glide.with(context).load(SPUtils.getInstance().getString("STUDENT_ICO","")).into(holder.getView<ImageView>(R.id.circle_btn))
                }
            }
            2->{
                Glide.with(context).load(item.avatar)
                .into(holder.getView<ImageView>(R.id.iv_head_portrait))
                holder.setText(R.id.tv_time,DateUtils.getDateStr2())
                // A type 2 item needs at least one entry in list, or this index throws.
                holder.setText(R.id.title,item.list[0].msgContent)
            }
        }


    }
}
