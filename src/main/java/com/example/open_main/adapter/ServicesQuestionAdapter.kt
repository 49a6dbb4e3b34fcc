/*
 * Binds each service-tip entry's msgTitle into a row of item_services_question; tapping the row
 * text broadcasts that title on the default EventBus so a subscriber elsewhere can send it as a
 * message.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.ServiceTipsBean
import org.greenrobot.eventbus.EventBus

class ServicesQuestionAdapter(data: MutableList<ServiceTipsBean.ContentBean>) :
    BaseQuickAdapter<ServiceTipsBean.ContentBean, BaseViewHolder>(
        R.layout.item_services_question,
        data
    )  {
    override fun convert(holder: BaseViewHolder, item: ServiceTipsBean.ContentBean) {
        holder.setText(R.id.tv_question, item.msgTitle)
        // The listener captures the bound item, so the posted title is the one shown in that row
        // even after the view holder is reused.
        holder.getView<TextView>(R.id.tv_question).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(Event.SendSerViceMsg(item.msgTitle))
            }
        })
    }
}
