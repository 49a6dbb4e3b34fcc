/*
 * Shows book units as two row types chosen by each unit's itemType. Type 0 rows are expandable
 * sections holding a nested list of lessons from fours. Type 1 rows are single entries that either
 * post a GetTestId event or open the VIP payment screen. isVip and isFree are copied into a nested
 * BookKeshiAdapter each time a type 0 row binds, so changing them only takes effect when rows are
 * bound again.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.BookThreeBean

import org.greenrobot.eventbus.EventBus

class NewBookUnitAdapter : BaseMultiItemQuickAdapter<BookThreeBean.Unit, BaseViewHolder>(null) {
    init {
        // Item type 0 uses the layout with a nested lesson list, and type 1 uses the plain row
        // layout.
        addItemType(0,R.layout.item_book_unit_with_four)
        addItemType(1,R.layout.item_book_unit_with_out_two)
    }

    /**
     * These default to a VIP, non-free state until the caller sets them.
     */
    var isVip = true
    var isFree = false

    override fun convert(holder: BaseViewHolder, item: BookThreeBean.Unit) {
        if (item.itemType==0){
            //有四级单元
            if (item.selected){
                // For a selected unit, the lesson list is shown (setGone false) and the blue_down
                // icon is set. Otherwise the list is hidden and blue_up is set.
                holder.setGone(R.id.keshi_list,false)
                holder.setImageResource(R.id.down_up,R.mipmap.blue_down)
            }else{
                holder.setGone(R.id.keshi_list,true)
                holder.setImageResource(R.id.down_up,R.mipmap.blue_up)

            }
            holder.getView<RelativeLayout>(R.id.item_book_unit_top).setOnClickListener {
                // Only units equal to the tapped one stay selected, which gives accordion
                // behaviour. Tapping an open header keeps it open, because that unit is selected
                // again. The full redraw then rebinds every row.
                data.forEach {
                    if (it == item) {
                        it.selected = true
                    } else {
                        it.selected = false
                    }
                }
                notifyDataSetChanged()
            }
            holder.setText(R.id.fist_tv,item.unitName)
            val recyclerView = holder.getView<RecyclerView>(R.id.keshi_list)
            recyclerView.hasFixedSize()
            recyclerView.layoutManager = LinearLayoutManager(context)

            // A fresh nested adapter is built on every bind, so any lesson selection made inside
            // it is lost when the row rebinds.
            val bookKeshiAdapter = BookKeshiAdapter(R.layout.item_book_keshi)
            bookKeshiAdapter.setFree(isFree)
            bookKeshiAdapter.setVip(isVip)
            bookKeshiAdapter.setChargeType(item.chargeType)
            // The cast throws ClassCastException if fours is not a MutableList.
            val four = item.fours as MutableList<BookFourBean.Four>
            // All lessons are cleared and the first one is then marked selected, so an expanded
            // unit always starts with its first lesson highlighted. An empty fours list leaves
            // nothing selected.
            four.forEach {
                it.selected = false
            }
            if (four.size>0){
               four[0].selected = true
            }
            bookKeshiAdapter.data = four
            recyclerView.adapter = bookKeshiAdapter

        }else{
            //无四级单元
            holder.setText(R.id.keshi_name,item.unitName)
            // isCanView() decides both the icons shown (the arrow or the VIP lock) and what a tap
            // on the row does.
            if (item.isCanView()){
                holder.setVisible(R.id.down_up,true)
                holder.setVisible(R.id.vip_lock,false)
            }else{
                holder.setVisible(R.id.down_up,false)
                holder.setVisible(R.id.vip_lock,true)
            }

            holder.getView<RelativeLayout>(R.id.item_book_unit_top).setOnClickListener {
                if (item.isCanView()){
                    // The unit id is posted as a string for the subscribers to load its test.
                    EventBus.getDefault().post(Event.GetTestId(item.id.toString())
                    )
                }else{
                    context?.let {context->
                        var intent=Intent()
                        intent.setClass(context, PayForVipActivity::class.java)
                        context.startActivity(intent)
                    }

                }


            }
        }
    }
}
