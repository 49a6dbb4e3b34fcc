/*
 * Puts each line of update text into update_text; the caller chooses the row layout, which must
 * contain that view.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R

/**
 * What a new version of the app changes, a line each.
 */
class UpdateAdapter(layoutRes: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutRes) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.update_text, item)
    }
}
