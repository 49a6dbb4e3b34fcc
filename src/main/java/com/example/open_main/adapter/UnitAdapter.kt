/*
 * Lists units as checkable text rows with single selection. Tapping an unselected row rebuilds the
 * list so that only that position is selected, rebinds the rows, and then reports the tap through
 * onCheckChange.
 */
package com.example.open_main.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.UnitItemInfo

class UnitAdapter(private val onCheckChange:(UnitItemInfo)->Unit) : BaseQuickAdapter<UnitItemInfo,UnitAdapter.ItemViewHolder>(R.layout.item_unit_test){

    inner class ItemViewHolder(itemView: View): BaseViewHolder(itemView)

    override fun convert(holder: ItemViewHolder, item: UnitItemInfo) {
        holder.apply {
            itemView.apply {
                findViewById<AppCompatCheckedTextView>(R.id.tv_unit_name).text = item.typeName ?: ""
                findViewById<AppCompatCheckedTextView>(R.id.tv_unit_name).isChecked = item.isSelected
                setOnClickListener {
                    // Tapping the row that is already selected does nothing and does not fire the
                    // callback.
                    if (item.isSelected) return@setOnClickListener
                    val adapterPos = holder.adapterPosition
                    val list = mutableListOf<UnitItemInfo>()
                    // Each element is replaced by a copy whose first constructor argument is index
                    // == adapterPos, so only the tapped position gets true.
                    data.forEachIndexed { index, unitItemInfo ->
                        list.add(unitItemInfo.copy(index == adapterPos))
                    }
                    data.clear()
                    data.addAll(list)
                    notifyDataSetChanged()
                    // The callback receives the instance that was bound earlier, not the fresh
                    // copy that now sits in data.
                    onCheckChange.invoke(item)
                }
            }
        }
    }
}
