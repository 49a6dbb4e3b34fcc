/*
 * Binds system messages into rows that show the year, a month-day date, the title and the content.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.DateUtils
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean

class MessageOfSystemAdapter  :BaseQuickAdapter<SingleMessageListBean.MessageBean, BaseViewHolder>(R.layout.item_message_of_system,null){
    override fun convert(holder: BaseViewHolder, item: SingleMessageListBean.MessageBean) {
        // The first four characters of sendTimeString are used as the year, and subSequence throws
        // if the string is shorter than that.
        holder.setText(R.id.tv_year, item.sendTimeString.subSequence(0, 4))
        // sendTimeStringSystem must match the pattern "yyyy年MM月dd日 HH:mm" so it can be reformatted
        // to "MM-dd".
        val dateFormat = DateUtils.dateFormat(DateUtils.dateParse(item.sendTimeStringSystem, "yyyy年MM月dd日 HH:mm"),"MM-dd")
        holder.setText(R.id.tv_date,dateFormat)

        holder.setText(R.id.tv_title,item.msgTitle)
        holder.setText(R.id.tv_content,item.msgContent)
    }
}
