/*
 * Shows one row for each message category, with an icon, name, unread badge and preview line, and
 * opens the matching screen when the row is tapped. msgType chooses both the icon and the target;
 * an unknown type gets the homework icon and shows a toast instead of navigating. The preview
 * depends on noRead. With zero or one unread message it shows the first entry of item.list, or a
 * fixed fallback text if the list is empty. With two or more it shows a summary built from
 * msgTypeName.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.MessageOfClassActivity
import com.example.open_main.activity.MessageOfNotifyActivity
import com.example.open_main.activity.MessageOfSystemActivity
import com.example.open_main.activity.MessageOfTaskActivity
import com.example.open_main.bean.MessageListBean
import com.example.open_main.modules.msgarea.MsgAreaActivity

class MessageCenterAdapter : BaseQuickAdapter<MessageListBean.Data, BaseViewHolder>(R.layout.item_message_center, null) {
    // 1通知 2系统 3班级 4作业,9小区信息
    override fun convert(helper: BaseViewHolder, item: MessageListBean.Data) {
        when(item.msgType){
            1->helper.setBackgroundResource(R.id.img_icon,R.mipmap.notice)
            2->helper.setBackgroundResource(R.id.img_icon,R.mipmap.sys_notice)
            3->helper.setBackgroundResource(R.id.img_icon,R.mipmap.class_notify)
            4->helper.setBackgroundResource(R.id.img_icon,R.mipmap.home_work_notify)
            9->helper.setBackgroundResource(R.id.img_icon,R.mipmap.ic_icon_msg_arrea_notify)
            else->helper.setBackgroundResource(R.id.img_icon,R.mipmap.home_work_notify)
        }
        helper.setText(R.id.tv_message_type,item.msgTypeName)
        // The badge appears only for a positive count, because setGone with false makes it
        // visible.
        if (item.noRead>0){
            helper.setGone(R.id.tv_count,false)
            helper.setText(R.id.tv_count,item.noRead.toString())
        }else{
            helper.setGone(R.id.tv_count,true)
        }
        when(item.noRead){
            0->{
                // A null list counts as empty, so the fallback text shows and index 0 is never
                // read.
                val list = if (item.list == null) ArrayList() else item.list
                if (list?.isEmpty()==true){
                    helper.setText(R.id.tv_message,"暂时没有互动消息哦")
                }else{
                    // The preview is the msgContent of the list's first entry.
                    helper.setText(R.id.tv_message,item.list?.get(0)?.msgContent)
                }
            }
            // This uses the same logic as the zero case, but with a different fallback text when
            // one message is unread and the list is empty.
            1->{
                val list = if (item.list == null) ArrayList() else item.list
                if (list?.isEmpty() == true) {
                    helper.setText(R.id.tv_message,"您有未读消息")
                }else {
                    helper.setText(R.id.tv_message,item.list?.get(0)?.msgContent)
                }
            }
            else->{
                // A count of two or more, and any negative count, ends up here; the text joins a
                // fixed prefix with msgTypeName.
                helper.setText(R.id.tv_message,"你有多条未读"+item.msgTypeName)
            }
        }
        helper.getView<RelativeLayout>(R.id.item_message_layout).setOnClickListener {
            when(item.msgType){
                1->{
                    context.startActivity(Intent().setClass(context,MessageOfNotifyActivity::class.java))
                }
                2->{
                    context.startActivity(Intent().setClass(context,MessageOfSystemActivity::class.java))
                }
                3->{
                    context.startActivity(Intent().setClass(context,MessageOfClassActivity::class.java))
                }
                4->{
                    context.startActivity(Intent().setClass(context,MessageOfTaskActivity::class.java))
                }
                9->{
                    // Category 9 opens through MsgAreaActivity.open instead of an explicit Intent.
                    MsgAreaActivity.open(context)
                }
                else->{
                    // The toast includes the raw msgType, so an unhandled category can be
                    // identified on screen.
                    Toast.makeText(context,"未知的消息类型 msgType = ${item.msgType}",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
