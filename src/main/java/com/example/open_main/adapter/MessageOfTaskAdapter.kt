/*
 * Binds each message bean to one item_message_of_task row, showing msgTitle, msgContent and the
 * already formatted sendTimeShow; the list starts empty and is filled by the caller.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean

/** Task messages: title, content and when it was sent. */
class MessageOfTaskAdapter : BaseQuickAdapter<SingleMessageListBean.MessageBean, BaseViewHolder>(R.layout.item_message_of_task) {
    override fun convert(holder: BaseViewHolder, item: SingleMessageListBean.MessageBean) {
        holder.setText(R.id.tv_msg_title, item.msgTitle)
        holder.setText(R.id.tv_msg_content, item.msgContent)
        holder.setText(R.id.tv_msg_time, item.sendTimeShow)
    }
}
