/*
 * Binds each TestQuestionFour option text into an item_pop_recycler row and hands the tapped item
 * to the onItemClick lambda given to the constructor.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.main.R

class PopRecyclerAdapter(private val onItemClick: (TestQuestionFour) -> Unit): BaseQuickAdapter<TestQuestionFour, PopRecyclerAdapter.ItemViewHolder>(R.layout.item_pop_recycler) {
    inner class ItemViewHolder(view: View) : BaseViewHolder(view)

    override fun convert(holder: ItemViewHolder, item: TestQuestionFour) {
        holder.getView<TextView>(R.id.tv_pop_options).text = item.option
        /**
         * The listener is set again on every bind, so a recycled row reports the item it currently
         * shows.
         */
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               onItemClick(item)
            }
        })
    }
}
