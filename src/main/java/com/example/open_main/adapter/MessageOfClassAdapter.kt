/*
 * Binds class-invitation messages into list rows: the invite status decides whether the accept and
 * reject buttons or a coloured status label is shown, and then the time, text and sender avatar
 * are filled in. The two buttons pass the row's message id to messageOfNotifyPresent with 1 to
 * accept or 2 to reject. The presenter is only read when a button is tapped, so it must be
 * assigned before the user taps one.
 */
package com.example.open_main.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.presenter.MessageOfNotifyPresent

class MessageOfClassAdapter : BaseQuickAdapter<SingleMessageListBean.MessageBean, BaseViewHolder>(R.layout.item_message_of_class_msg,null) {
    /**
     * lateinit, so tapping a button before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageOfNotifyPresent: MessageOfNotifyPresent
    override fun convert(holder: BaseViewHolder, item: SingleMessageListBean.MessageBean) {
        // Each branch sets the visibility of both the label and the button area, because recycled
        // rows keep whatever a previous item left. Any status outside 1 to 4 is drawn the same way
        // as 4.
        when(item.inviteStatus){//1未处理2已同意3已拒绝4已失效
            1->{
                holder.setVisible(R.id.tips,false)
                holder.setVisible(R.id.click_layout,true)
            }
            2->{
                holder.setVisible(R.id.tips,true)
                holder.setText(R.id.tips,"已同意")
                // The hex literal is too large for Int, so it is a Long, and toInt() keeps its low
                // 32 bits as the ARGB colour int.
                holder.setTextColor(R.id.tips,0xff44a6ff.toInt())
                holder.setVisible(R.id.click_layout,false)
            }
            3->{
                holder.setVisible(R.id.tips,true)
                holder.setVisible(R.id.click_layout,false)
                holder.setText(R.id.tips,"已拒绝")
                holder.setTextColor(R.id.tips,0xff666666.toInt())
            }
            4->{
                holder.setText(R.id.tips,"已失效")
                holder.setVisible(R.id.tips,true)
                holder.setVisible(R.id.click_layout,false)
                holder.setTextColor(R.id.tips,0xff666666.toInt())
            }
            else ->{
                holder.setText(R.id.tips,"已失效")
                holder.setVisible(R.id.tips,true)
                holder.setTextColor(R.id.tips,0xff666666.toInt())
                holder.setVisible(R.id.click_layout,false)
            }
        }
        holder.setText(R.id.tv_time,item.sendTimeString)
        holder.setText(R.id.msg_content,item.msgContent)
        Glide.with(context).load(item.avatar).into(holder.getView<ImageView>(R.id.iv_head_portrait))
        // The listeners are set again on every bind, so a recycled row always acts on its current
        // item's msgId.
        holder.getView<TextView>(R.id.reject_btn).setOnClickListener {
            messageOfNotifyPresent.alowOrreject(item.msgId.toString(),2)
        }
        holder.getView<TextView>(R.id.confirm_btn).setOnClickListener {
            messageOfNotifyPresent.alowOrreject(item.msgId.toString(),1)
        }
    }
}
