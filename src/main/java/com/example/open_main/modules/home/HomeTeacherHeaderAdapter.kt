/*
 * Shows a single header row whose title and link text come from a `HomeItemInfo`, with fixed text
 * used for null fields. Tapping anywhere on the row starts `VideoMainActivity`. `refresh(null)`
 * hides the row because the item count drops to zero; any non-null info shows exactly one row.
 */
package com.example.open_main.modules.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.example.common.bean.HomeItemInfo
import com.example.main.R
import com.example.open_main.activity.VideoMainActivity

class HomeTeacherHeaderAdapter(private val activity: FragmentActivity) : DelegateAdapter.Adapter<HomeTeacherHeaderAdapter.ItemViewHolder>() {

    companion object {
        const val VIEW_TYPE_TEACHER_HEADER = 4
    }

    /**
     * Null means there is no header to show; it is changed only through `refresh`.
     */
    private var info: HomeItemInfo? = null

    fun refresh(info: HomeItemInfo?) {
        this.info = info
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_teacher_header, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemView = holder.itemView
        // A non-null info whose fields are null still shows a row, with the fallback strings in
        // those fields.
        itemView.findViewById<TextView>(R.id.tv_teacher_header_title).text = info?.title ?: "第二课堂"
        itemView.findViewById<TextView>(R.id.tv_teacher_header_tips).text = info?.jumpText ?: "更多视频"
        // The whole row is the click target, and the destination does not depend on `info`, so
        // every tap goes to the same screen.
        itemView.setOnClickListener {
            val context: Context = activity
            val intent = Intent()
            intent.setClass(context, VideoMainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // Visibility of the row depends only on whether `info` is null, not on the contents of its
        // fields.
        return if (info == null) {
            0
        } else {
            1
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return LinearLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_TEACHER_HEADER
    }
}
