/*
 * Binds VIP package rows showing the name, the struck-through normal price and the discount price,
 * with a marker on selected rows. Tapping a row marks as selected every item whose id matches the
 * tapped one, clears the rest, redraws all rows and then posts PayMoneyShow.
 */
package com.example.open_main.adapter

import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.VipMenuBean

import org.greenrobot.eventbus.EventBus

class VipMenuAdapter(val layoutres:Int, data:MutableList<VipMenuBean.VipList>):BaseQuickAdapter<VipMenuBean.VipList, BaseViewHolder>(layoutres,data) {

    override fun convert(holder: BaseViewHolder, item: VipMenuBean.VipList) {
        holder.getView<TextView>(R.id.name).text = item.suiteName
        holder.setText(R.id.nor_price,item.suitePrice)
        // Ors in the strike-through flag so the view's other paint flags survive, and repeating it
        // on rebinds changes nothing.
        holder.getView<TextView>(R.id.nor_price).paintFlags =holder.getView<TextView>(R.id.nor_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.setText(R.id.price_text,item.discountPrice)
        if (item.selected){
            holder.setVisible(R.id.isseect,true)
        }else{
            holder.setVisible(R.id.isseect,false)
        }
        holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Inside the listener, data is the adapter's current list; all items sharing the
                // tapped id become selected.
                for (list in data){
                    list.selected = list.id == item.id
                }
                notifyDataSetChanged()
                EventBus.getDefault().post(Event.PayMoneyShow())
            }

        })
    }
}
