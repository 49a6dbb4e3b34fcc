/*
 * Shows date-range chips as a single-choice row. A tap marks the tapped chip selected and all the
 * others unselected, posts its dateType on EventBus and redraws every chip in the blue or gray
 * style.
 */
package com.example.open_main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.ErrorProblemTypeBean
import org.greenrobot.eventbus.EventBus

class ErrorProblemTimeAdapter(val layoutres: Int) : BaseQuickAdapter<ErrorProblemTypeBean, BaseViewHolder>(layoutres) {

    override fun convert(holder: BaseViewHolder, item: ErrorProblemTypeBean) {
        holder.setText(R.id.time_type, item.showStr)
        if (item.isSelected){
            // The ARGB literal is too large for Int, so Kotlin types it as Long, and toInt() is
            // needed to pass it as a color.
            holder.setTextColor(R.id.time_type, 0xff44A6FF.toInt())
            holder.setBackgroundResource(R.id.time_type, R.drawable.corner_tran_blue_15)
        }else{
            holder.setTextColor(R.id.time_type, 0xff9A9A9A.toInt())
            holder.setBackgroundResource(R.id.time_type, R.drawable.corner_gray_15)
        }
        holder.getView<TextView>(R.id.time_type).setOnClickListener{
            data.forEach {
                // Matching is by showStr, so chips that share the same text become selected
                // together.
                it.isSelected = it.showStr == item.showStr
            }
            EventBus.getDefault().post(Event.ErrorDateSelect(item.dateType))
            notifyDataSetChanged()
        }
    }
}
