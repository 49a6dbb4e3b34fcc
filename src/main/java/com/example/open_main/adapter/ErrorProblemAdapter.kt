/*
 * Binds one row per first-level book entry, with a nested list of its units that expands or
 * collapses in place. Tapping the toggle area or its icon flips the entry's isOpen flag and
 * rebinds only that row. convert then shows or hides the nested list and swaps the icon. Each
 * expanded bind builds a fresh ErrorProblemTwoAdapter and passes it this adapter's pageType, so
 * pageType must be set before rows are bound. The delete icon opens a confirm dialog whose
 * trailing lambda posts the whole entry on EventBus; no removal happens here.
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
import com.example.open_main.bean.KeyWordBookBean
import org.greenrobot.eventbus.EventBus

class ErrorProblemAdapter(layoutres: Int) : BaseQuickAdapter<KeyWordBookBean.FirstList, BaseViewHolder>(layoutres) {
    /**
     * Copied into every child adapter, where it picks the unit label and the screen a tap opens.
     */
    var pageType = 1

    override fun convert(holder: BaseViewHolder, item: KeyWordBookBean.FirstList) {
        holder.setText(R.id.book_name, item.name)
        val twoList = holder.getView<RecyclerView>(R.id.two_list)
        if (item.isOpen) {
            twoList.visibility = View.VISIBLE
            holder.setImageResource(R.id.add_or_remove, R.mipmap.desc)
            if (item.son?.isNotEmpty() == true) {
                twoList.layoutManager = LinearLayoutManager(context)
                val adapter = ErrorProblemTwoAdapter(R.layout.item_error_problem_two)
                adapter.pageType = pageType
                adapter.setList(item.son)
                twoList.adapter = adapter
            }
        } else {
            holder.setImageResource(R.id.add_or_remove, R.mipmap.add_blue)
            twoList.visibility = View.GONE
        }
        holder.getView<RelativeLayout>(R.id.add_or_remove_layout).setOnClickListener {
            item.isOpen = !item.isOpen
            // The position is looked up when the tap happens, so it still matches the entry if
            // rows have shifted since binding.
            notifyItemChanged(this.data.indexOf(item))
        }
        holder.getView<ImageView>(R.id.add_or_remove).setOnClickListener {
            item.isOpen = !item.isOpen
            notifyItemChanged(this.data.indexOf(item))
        }
        holder.getView<ImageView>(R.id.delete_item).setOnClickListener {
            DialogUtils.getinstence().showConfirmdia(context, "删除错题", "是否删除所选择的目录下面的错题？", {

            }) {
                EventBus.getDefault().post(Event.DeleteErrorQuestionOne(item))
            }
        }
    }
}
