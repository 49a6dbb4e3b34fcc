/*
 * Binds each MsgAreaInfo to a row showing title, request text, sender and time, a read-state icon,
 * and an action button whose label and style come from finishStatus. Only rows with finishStatus 1
 * respond to the button. They first pass the item to the callback given at construction, then open
 * MsgPracticeActivity for it.
 */
package com.example.open_main.modules.msgarea

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.MsgAreaInfo
import com.example.open_main.modules.msgpractice.MsgPracticeActivity
import kotlinx.android.synthetic.main.item_msg_area.view.*

class MsgAreaAdapter(private val onItemClick: (item : MsgAreaInfo)-> Unit) :
    BaseQuickAdapter<MsgAreaInfo, MsgAreaAdapter.ItemViewHolder>(R.layout.item_msg_area) {
    override fun convert(holder: ItemViewHolder, item: MsgAreaInfo) {
        val itemView = holder.itemView
        itemView.tv_msg_title.text = item.assignName ?: ""
        // A blank remark, including one made only of spaces, is replaced by the default request
        // text.
        holder.itemView.tv_msg_request.text = (item.remark ?: "").let {
            if (it.isNotBlank())
                it
            else
                "请同学们按时去完成地区专练的练习"
        }

        // When teacherName is null, the line starts directly with the fixed suffix and a space
        // before the time. When both values are null, only the suffix and the space remain.
        itemView.tv_msg_time.text = "${item.teacherName ?:""}发布 ${item.sendTime ?:""}"

        // The icon depends only on getMsgIsRead() and is set on every bind, so a recycled row
        // never keeps the previous icon.
        val resId = if (item.getMsgIsRead()) {
            R.mipmap.ic_icon_area_msg_no_read
        } else {
            R.mipmap.ic_icon_msg_area
        }

        itemView.iv_msg_notice.setImageResource(resId)

        // Status 1 gets white text on the practice background. Statuses 2 and 3, and any other
        // value, share grey text and the alternate background and differ only in label.
        when (item.finishStatus) {
            1 -> {
                itemView.tv_msg_practice.text = "去练习"
                itemView.tv_msg_practice.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                itemView.tv_msg_practice.setBackgroundResource(R.drawable.shape_msg_practice)
            }
            2 -> {
                itemView.tv_msg_practice.text = "已提交"
                itemView.tv_msg_practice.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color._999999
                    )
                )
                itemView.tv_msg_practice.setBackgroundResource(R.drawable.shape_msg_practice_err)
            }
            3 -> {
                itemView.tv_msg_practice.text = "已过期"
                itemView.tv_msg_practice.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color._999999
                    )
                )
                itemView.tv_msg_practice.setBackgroundResource(R.drawable.shape_msg_practice_err)
            }
            else -> {
                itemView.tv_msg_practice.text = "未知"
                itemView.tv_msg_practice.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color._999999
                    )
                )
                itemView.tv_msg_practice.setBackgroundResource(R.drawable.shape_msg_practice_err)
            }
        }

        // The listener is replaced on every bind and captures this item, so a recycled row acts on
        // its current data. Taps on any status other than 1 do nothing.
        itemView.tv_msg_practice.setOnClickListener {
            if (item.finishStatus == 1){
                onItemClick(item)
                MsgPracticeActivity.open(itemView.context, item)
            }
        }
    }

    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)
}
