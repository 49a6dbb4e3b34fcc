/*
 * Inflates layoutres for each Dautm item but binds nothing, so every row shows only the layout's
 * static content.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.open_main.bean.Dautm

class VideoAdapter(val layoutres: Int) :
    BaseQuickAdapter<Dautm, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: Dautm) {
    }
}
