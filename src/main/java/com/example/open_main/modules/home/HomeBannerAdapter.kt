/*
 * Supplies one banner row for a vlayout home page. refresh replaces the stored banner data and
 * requests a rebind. Each bind builds a new NewHomeBannerAdapter over that data and installs it on
 * the item's banner view with a circle indicator.
 */
package com.example.open_main.modules.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.example.main.R
import com.example.open_main.adapter.NewHomeBannerAdapter
import com.example.open_main.bean.BannerBean
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.item_home_header_banner.view.*

class HomeBannerAdapter(private val activity: FragmentActivity) : DelegateAdapter.Adapter<HomeBannerAdapter.ItemViewHolder>() {
    private val list = arrayListOf<BannerBean.Data>()

    companion object{
        // This differs from HomeFeatureAdapter's type 2, so the two sections' view holders are
        // kept apart.
        const val VIEW_TYPE_BANNER = 1
    }

    fun refresh(list: List<BannerBean.Data>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()

    }
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_header_banner, parent, false))
    }

    // This runs again after every refresh, and a new banner adapter replaces the old one each
    // time. The start position is the banner's current item plus one.
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.run {
            NewHomeBannerAdapter(list).apply {
                context = activity
            }.let {
                // The loop time is 1000 ms, and the banner is registered as an observer of the
                // activity's lifecycle.
                item_banner.setIndicator(CircleIndicator(activity)).setLoopTime(1000).addBannerLifecycleObserver(activity)
                        .setStartPosition(item_banner.currentItem + 1).setAdapter(it)
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper().apply {
            marginTop = activity.resources.getDimensionPixelSize(R.dimen.dp_10)
        }
    }

    // The count is fixed at one whatever the list size, so an empty list still produces a banner
    // row.
    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_BANNER
    }
}
