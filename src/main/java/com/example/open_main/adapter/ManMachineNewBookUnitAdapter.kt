/*
 * Renders a book's units in two layouts chosen by each unit's itemType: type 0 is an expandable
 * unit whose lessons appear in a nested BookKeshiAdapter, and type 1 is a single purchasable unit
 * row. Type 0 headers act like an accordion, so a tap leaves only that unit selected and rebinds
 * the whole list. On a type 1 row, a tap either posts an EventBus event to open the unit, sends
 * the user to PayForVipActivity, or starts and drives a purchase-selection mode. That mode is
 * tracked by isEdited and each unit's selected flag. The public flags are read while binding, so
 * changes to them show on the next rebind.
 */
package com.example.open_main.adapter

import android.content.Context
import android.content.Intent
import android.view.View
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

class ManMachineNewBookUnitAdapter:BaseMultiItemQuickAdapter<BookThreeBean.Unit, BaseViewHolder>(null) {
    init {
        addItemType(0,R.layout.item_book_unit_with_four)
        addItemType(1,R.layout.item_book_unit_with_out_two)
    }

    /**
     * isVip and isFree are passed to each nested lesson adapter every time a type 0 unit is bound.
     */
    public var isVip:Boolean = true
    public var isFree:Boolean = false
    /**
     * When true, type 1 rows show an empty price, and taps in edit mode no longer toggle
     * selection.
     */
    public var isAllBuy:Boolean = false
    /**
     * Set by the first tap on a locked unit whose chargeType is not 1; nothing in this adapter
     * sets it back to false.
     */
    public var isEdited:Boolean = false

    override fun convert(
        helper: BaseViewHolder,
        item: BookThreeBean.Unit
    ) {

        if (item.itemType ==0){
            // A selected unit shows its lesson list with the blue_down icon; an unselected unit
            // removes the list with GONE.
            if (item.selected){
                helper.setGone(R.id.keshi_list,false)
                helper.setImageResource(R.id.down_up,R.mipmap.blue_down)
            }else{
                helper.setGone(R.id.keshi_list,true)
                helper.setImageResource(R.id.down_up,R.mipmap.blue_up)
            }

            helper.getView<RelativeLayout>(R.id.item_book_unit_top).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The loop variable shadows the adapter's data list. For example, with three
                    // units, tapping the second leaves only the second selected, and the rebind
                    // collapses the other two.
                    for (data in data) {
                        data.selected = (data == item)
                    }
                    notifyDataSetChanged()
                }
            })
            helper.setText(R.id.fist_tv,item.unitName)
            val recyclerView = helper.getView<RecyclerView>(R.id.keshi_list)
            recyclerView.hasFixedSize()
            recyclerView.layoutManager = LinearLayoutManager(context)
            // A new nested adapter is built on every bind, so lesson state survives only in the
            // Four items themselves.
            val bookKeshiAdapter = BookKeshiAdapter(R.layout.item_book_keshi)
            bookKeshiAdapter.setFree(isFree)
            bookKeshiAdapter.setVip(isVip)
            bookKeshiAdapter.setChargeType(item.chargeType)
            // If fours is null or is not a MutableList, an empty list is used instead, and the
            // unit shows no lessons.
            var foursList = (item.fours as? MutableList<BookFourBean.Four>) ?: ArrayList()
            // Each bind clears every lesson and marks only the first one, which discards any
            // earlier lesson choice on this unit.
            for (four in foursList) { four.selected = false }
            if (foursList.size > 0) { foursList.get(0).selected = true }
            bookKeshiAdapter.data = foursList
            recyclerView.adapter = bookKeshiAdapter
        }else{
            helper.setText(R.id.price_text, if (isAllBuy) "" else "￥" + item.price)
            helper.setText(R.id.keshi_name, item.unitName)
            // There are three display states, checked in priority order. A viewable unit shows the
            // arrow and hides the lock and price. In edit mode the price shows, with a blue
            // outline when the unit is selected. Any other unit shows the lock icon.
            if (item.isCanView()) {
                helper.setVisible(R.id.down_up, true)
                helper.setVisible(R.id.vip_lock, false)
                helper.setVisible(R.id.price_text, false)
                helper.setBackgroundResource(R.id.item_book_unit_top, R.drawable.corne_white_10)
            }else if (isEdited) {
                helper.setVisible(R.id.down_up, false)
                helper.setVisible(R.id.vip_lock, false)
                helper.setVisible(R.id.price_text, true)
                if (item.selected) {
                    helper.setBackgroundResource(
                        R.id.item_book_unit_top,
                        R.drawable.corne_blue_10_stoke
                    )
                } else {
                    helper.setBackgroundResource(
                        R.id.item_book_unit_top,
                        R.drawable.corne_white_10
                    )
                }
            }else{
                helper.setBackgroundResource(R.id.item_book_unit_top, R.drawable.corne_white_10)
                helper.setVisible(R.id.down_up,false)
                helper.setVisible(R.id.vip_lock,true)
                helper.setVisible(R.id.price_text,false)
            }
            // The branches follow the same priority as the display states. Viewable wins;
            // otherwise chargeType 1 goes to VIP payment, and only other charge types enter
            // purchase selection.
            helper.getView<RelativeLayout>(R.id.item_book_unit_top).setOnClickListener {
                if (item.isCanView()) {
                    EventBus.getDefault().post(
                        Event.GetTestId(
                            item.id.toString()
                        )
                    )
                } else if (item.chargeType == 1) {
                    val context: Context? = context
                    if (context != null)
                        context.startActivity(Intent().setClass(context, PayForVipActivity::class.java))
                } else {
                    //没编辑就开始编辑 -编辑了就选择
                    if (!isEdited) {
                        // The first tap turns on edit mode and preselects this unit. It then posts
                        // BuyEvent with classificationTwoId, chargeType and whether
                        // classificationOneId equals 17.
                        isEdited = true
                        item.selected = true
                        EventBus.getDefault().post(
                            Event.BuyEvent(
                                item.classificationTwoId, item.chargeType, item.classificationOneId == 17
                            )
                        )
                        notifyDataSetChanged()
                    } else if (!isAllBuy) {
                        // Later taps toggle this unit and ask listeners to recompute the price for
                        // its classificationTwoId; these taps are ignored once isAllBuy is true.
                        item.selected = !item.selected
                        EventBus.getDefault().post(Event.GetPayPrice(item.classificationTwoId))
                        notifyDataSetChanged()
                    }
                }
            }
        }

    }
}
