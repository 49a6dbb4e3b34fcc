/*
 * Binds each card item into an item_my_card row. Glide loads the icon into the logo image, and the
 * id, the coupon amount with a 元 suffix and the remark go into text views.
 */
package com.example.open_main.modules.my_card

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.MyCardItemInfo
import com.google.android.material.imageview.ShapeableImageView
import android.view.View

class MyCardAdapter : BaseQuickAdapter<MyCardItemInfo, MyCardAdapter.ItemViewHolder>(R.layout.item_my_card) {
    /**
     * Adds nothing to BaseViewHolder; it only gives the adapter a concrete holder type.
     */
    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)

    override fun convert(holder: ItemViewHolder, item: MyCardItemInfo) {
        holder.itemView.apply {
            Glide.with(this.context)
                .load(item.icon)
                .into(this.findViewById<ShapeableImageView>(R.id.iv_item_logo))
            findViewById<TextView>(R.id.tv_item_number).apply {
                // For example, id 12 is shown as "NO: 12".
                text = "NO: ${item.id}"
            }
            findViewById<TextView>(R.id.tv_item_money).apply {
                // For example, a couponMoney of 5 is shown as "5元".
                text = "${item.couponMoney}元"
            }
            findViewById<TextView>(R.id.tv_item_value).apply {
                text = item.remark
            }

        }
    }
}
