/*
 * Shows each saved search keyword. A tap posts Event.ChooseHistory with that keyword on the
 * default EventBus, so any subscriber to that event receives it.
 */
package com.example.open_main.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.SertchBean
import com.example.common.util.Event
import com.example.main.R

import org.greenrobot.eventbus.EventBus

class SerchHistoryAdapter(layoutres: Int) : BaseQuickAdapter<SertchBean, BaseViewHolder>(layoutres, null) {
    override fun convert(holder: BaseViewHolder, item: SertchBean) {
        holder.setText(R.id.seartch_name, item.keyname)
        holder.getView<TextView>(R.id.seartch_name).setOnClickListener {
            EventBus.getDefault().post(Event.ChooseHistory(item.keyname))
        }
    }
}
