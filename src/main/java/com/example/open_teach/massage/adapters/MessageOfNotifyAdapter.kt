/*
 * Shows each notification message as a row of the item_message_of_notify layout, filling in its
 * send time, title and content.
 */
package com.example.open_teach.massage.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean

class MessageOfNotifyAdapter : BaseQuickAdapter<SingleMessageListBean.MessageBean, BaseViewHolder>(R.layout.item_message_of_notify) {
    /**
     * BaseQuickAdapter calls this for each bound row, and all three text views are set every time,
     * so a reused row never keeps an earlier message's text.
     */
    override fun convert(holder: BaseViewHolder, item: SingleMessageListBean.MessageBean) {
        holder.setText(R.id.send_time,item.sendTimeShow)
        holder.setText(R.id.title,item.msgTitle)
        holder.setText(R.id.content,item.msgContent)
    }

}
