/*
 * Fills one home-page row with three clickable tiles, taking each tile's title and description
 * from the first three `Index` entries and using fixed fallback text when an entry or field is
 * missing. `refresh` replaces the backing list. `getItemCount` then gives one row for any
 * non-empty list and zero for an empty one, so empty data removes the row. Each bind sets the tile
 * texts again and attaches three click handlers that start other screens. The `LinearLayoutHelper`
 * places the row as a single full-width block inside the `DelegateAdapter`.
 */
package com.example.open_main.modules.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.example.common.bean.Index
import com.example.main.R
import com.example.open_main.activity.KeWaiReadActivity
import com.example.open_main.activity.ToTalRankActivity
import com.example.open_main.modules.promote.PromoteActivity

class HomeRankAdapter(private val activity: FragmentActivity) : DelegateAdapter.Adapter<HomeRankAdapter.ItemViewHolder>() {
    companion object {
        const val VIEW_TYPE_RANK = 3
    }

    /**
     * Only positions 0, 1 and 2 are ever read; any further entries are kept but never shown.
     */
    private val list = ArrayList<Index>()

    /**
     * `notifyDataSetChanged` is needed here because the item count can flip between 0 and 1 when
     * the list becomes empty or non-empty.
     */
    fun refresh(list: List<Index>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_rank, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemView = holder.itemView
        // In each slot, `?:` applies only inside the size check, so both a short list and a null
        // field fall back. For example, with two entries the third tile shows both fallbacks, and
        // an entry whose title is null shows the fallback title.
        itemView.findViewById<TextView>(R.id.tv_first_title).text = if (list.size > 0) list[0].title ?: "每日英语" else "每日英语"
        itemView.findViewById<TextView>(R.id.tv_rank_title).text = if (list.size > 0) list[0].description
                ?: "最新动态" else "最新动态"
        itemView.findViewById<TextView>(R.id.tv_second_title).text = if (list.size > 1) list[1].title ?: "排行榜" else "排行榜"
        itemView.findViewById<TextView>(R.id.tv_promote_title).text = if (list.size > 1) list[1].description
                ?: "我的成长记录" else "我的成长记录"
        itemView.findViewById<TextView>(R.id.tv_three_title).text = if (list.size > 2) list[2].title ?: "分享" else "分享"
        itemView.findViewById<TextView>(R.id.tv_vip_title).text = if (list.size > 2) list[2].description ?: "我的好友" else "我的好友"
        // The click handlers are set on every bind; `setOnClickListener` keeps a single listener,
        // so rebinding replaces them rather than stacking them.
        itemView.findViewById<LinearLayout>(R.id.ll_rank).setOnClickListener {
            val intent = Intent(activity, KeWaiReadActivity::class.java)
            val bundle = Bundle()
            // `KeWaiReadActivity` is started with an int extra named "flag" set to 1.
            bundle.putInt("flag", 1)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
        itemView.findViewById<LinearLayout>(R.id.ll_promote).setOnClickListener {
            val context: Context = activity
            val intent = Intent()
            intent.setClass(context, ToTalRankActivity::class.java)
            context.startActivity(intent)
        }
        itemView.findViewById<LinearLayout>(R.id.ll_vip).setOnClickListener {
            PromoteActivity.open(activity)
        }
    }

    override fun getItemCount(): Int {
        // The count is capped at one row because the three entries share a single row.
        return if (list.isNotEmpty()) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return LinearLayoutHelper()
    }

    override fun getItemViewType(position: Int): Int {
        // This value differs from the 4 and 5 used by the sibling header and video adapters in
        // this package.
        return VIEW_TYPE_RANK
    }
}
