/*
 * Renders `Index` entries as two-column grid cards, each showing an image loaded with Glide, a
 * title and a subtitle. Tapping a card passes that entry's `jumpUrl` to `VideoActivity.open`.
 * `refresh` replaces the whole list and notifies the adapter, and `getItemCount` returns the list
 * size, so there is one card per entry. The grid's margins and gaps are read from dimension
 * resources when the layout helper is created.
 */
package com.example.open_main.modules.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.Glide
import com.example.common.bean.Index
import com.example.main.R
import com.example.open_main.modules.video.VideoActivity

class HomeVideoAdapter(private val activity: FragmentActivity) : DelegateAdapter.Adapter<HomeVideoAdapter.ItemViewHolder>() {
    companion object {
        const val VIEW_TYPE_VIDEO = 5
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Replaced only through `refresh`; position N on screen maps directly to `list[N]`.
     */
    private val list = ArrayList<Index>()

    fun refresh(list: List<Index>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_vide, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val itemView = holder.itemView
        // The bounds check turns an out-of-range position into a null entry instead of an
        // exception. In that case Glide is given a null model, and both texts and the jump URL
        // become empty strings.
        val index = if (list.size > position) list[position] else null
        // If the image fails to load, `ic_icon_load_failure` is shown in its place.
        Glide.with(activity).load(index?.imageUrl).error(R.mipmap.ic_icon_load_failure).into(itemView.findViewById<ImageView>(R.id.iv_video_logo))
        itemView.findViewById<TextView>(R.id.iv_video_subject).text = index?.title ?: ""
        itemView.findViewById<TextView>(R.id.iv_video_name).text = index?.subtitle ?: ""
        // The lambda captures the entry from bind time, so a tap uses the data the card was last
        // bound with.
        itemView.setOnClickListener {
            VideoActivity.open(activity, index?.jumpUrl ?: "")
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        // The argument 2 sets two columns. For example, 5 entries give three rows with a single
        // card in the last one; because `isAutoExpand` is false, that last card keeps its half
        // width instead of stretching.
        return GridLayoutHelper(2).apply {
            marginLeft = activity.resources.getDimensionPixelSize(R.dimen.dp_16)
            marginRight = activity.resources.getDimensionPixelSize(R.dimen.dp_16)
            marginBottom = activity.resources.getDimensionPixelSize(R.dimen.dp_18)
            // `hGap` sets the space between the two columns and `vGap` the space between rows; the
            // margins surround the whole grid block.
            hGap = activity.resources.getDimensionPixelSize(R.dimen.dp_18)
            vGap = activity.resources.getDimensionPixelSize(R.dimen.dp_18)
            isAutoExpand = false
        }
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_VIDEO
    }
}
