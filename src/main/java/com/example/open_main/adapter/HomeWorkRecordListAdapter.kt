/*
 * Lists textbooks by name. Each row can expand into a nested list, built with
 * HomeWorkRecordTwoListAdapter from item.threes. The open or closed state is stored in each item's
 * isOpen. Clicking the icon or its surrounding layout toggles it and calls notifyItemChanged, so
 * convert rebuilds the row. The delete icon opens a confirmation dialog; its second listener posts
 * a DeleteErrorQuestionOne event carrying the item on the default EventBus.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.RecordListBean

import org.greenrobot.eventbus.EventBus

class HomeWorkRecordListAdapter constructor(layoutres: Int) :
    BaseQuickAdapter<RecordListBean.Data, BaseViewHolder>(layoutres) {
    /**
     * This value is copied into each nested adapter when a row is bound. A change takes effect
     * only after the rows are bound again.
     */
    var pageType = 1
    override fun convert(holder: BaseViewHolder, item: RecordListBean.Data) {
        holder.setText(R.id.book_name, item.textbookName)
        val two_list = holder.getView<RecyclerView>(R.id.two_list)
        if (item.isOpen) {
            two_list.visibility = View.VISIBLE
            holder.setImageResource(R.id.add_or_remove, R.mipmap.desc)
            // A nested adapter is built only when threes is non-null and non-empty. Otherwise the
            // recycled RecyclerView keeps whatever adapter it had before.
            if (item.threes != null) {
                if (item.threes.isNotEmpty()) {
                    two_list.layoutManager = LinearLayoutManager(context)
                    val homeWorkRecordAdapter = HomeWorkRecordTwoListAdapter(R.layout.item_home_work_record_two)
                    homeWorkRecordAdapter.pageType = pageType
                    homeWorkRecordAdapter.setList(item.threes)
                    two_list.adapter = homeWorkRecordAdapter
                }
            }
        } else {
            holder.setImageResource(R.id.add_or_remove, R.mipmap.add_blue)
            two_list.visibility = View.GONE
        }
        // The layout and the icon run the same toggle, so a tap on either flips the row.
        holder.getView<RelativeLayout>(R.id.add_or_remove_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                item.isOpen = !item.isOpen
                // The position is looked up when clicked rather than captured at bind time, so it
                // stays correct after other rows shift.
                notifyItemChanged(data.indexOf(item))
            }
        })
        holder.getView<ImageView>(R.id.add_or_remove).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                item.isOpen = !item.isOpen
                notifyItemChanged(data.indexOf(item))
            }
        })
        holder.getView<ImageView>(R.id.delete_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                DialogUtils.getinstence().showConfirmdia(context,
                    "删除错题","是否删除所选择的目录下面的错题？", object : View.OnClickListener{
                        override fun onClick(view: View?) {

                        }
                    },object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            // The whole item is sent in the event, leaving the actual deletion to
                            // whichever subscriber receives it.
                            EventBus.getDefault().post(Event.DeleteErrorQuestionOne(item))
                        }
                    })
            }
        })
    }
}
