/*
 * Shows each string as the tv_item text of a row whose layout the caller supplies, so that layout
 * must contain tv_item; the list starts empty.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

/** A downloaded video row. */
class DownloadCenterVideoAdapter(layoutRes: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutRes) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_item, item)
    }
}
