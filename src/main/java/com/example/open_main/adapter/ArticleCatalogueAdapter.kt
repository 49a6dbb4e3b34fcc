/*
 * Binds catalogue rows by position alone. Row 0 shows the check icon, rows whose position is not a
 * multiple of 5 show the lock, and rows 5, 10, 15 and so on show both the try-out label and the
 * download icon.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

class ArticleCatalogueAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_article_catalogue, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // All four markers are hidden first because recycled holders keep the visibility from
        // their previous position.
        holder.setGone(R.id.iv_check,   true)
        holder.setGone(R.id.iv_lock,   true)
        holder.setGone(R.id.iv_download,   true)
        holder.setGone(R.id.tv_try_out,   true)
        if (holder.layoutPosition == 0) {
            holder.setVisible(R.id.iv_check,true)
        } else if (holder.layoutPosition % 5 != 0) {
            holder.setVisible(R.id.iv_lock, true)
        } else{
            holder.setVisible(R.id.tv_try_out, true)
            holder.setVisible(R.id.iv_download, true)
        }


    }
}
