/*
 * Fills a five-column grid of feature entries on the vlayout home page, each with a logo, a title
 * and an optional VIP badge. refresh swaps the grid contents in place and rebinds. A tap routes by
 * the entry's subCatId: fixed ids open reading, video or paper-type screens, and every other id
 * opens the exercise screen with that id as its type. The list is held by reference, so refresh
 * also changes the ArrayList the caller passed in.
 */
package com.example.open_main.modules.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.Glide
import com.example.common.bean.Index
import com.example.main.R
import com.example.open_main.activity.ExerciseMainActivity
import com.example.open_main.activity.KeWaiReadActivity
import com.example.open_main.activity.PaperTypeActivity
import com.example.open_main.activity.VideoMainActivity
import kotlinx.android.synthetic.main.item_home_feature.view.*

class HomeFeatureAdapter(val activity: FragmentActivity,private val list: ArrayList<Index>) : DelegateAdapter.Adapter<HomeFeatureAdapter.ItemViewHolder>() {

    companion object {
        /**
         * This differs from the banner section's type 1, so recycled holders are not mixed between
         * sections.
         */
        const val VIEW_TYPE_FEATURE = 2
    }

    // The list is cleared and refilled rather than replaced, because it is a val shared with the
    // constructor argument.
    fun refresh(list: List<Index>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_feature, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.run {
            val entity = list[position]
            //logo
            Glide.with(activity)
                .load(entity.imageUrl)
                .skipMemoryCache(false)
                .into(iv_feature_logo)
            //标题
            tv_feature_title.text = entity.title ?: ""
            // The badge shows only when isVip is exactly 1; any other value hides it and takes no
            // space.
            iv_feature_vip.visibility = if(entity.isVip == 1) View.VISIBLE else View.GONE
            setOnClickListener {
                // This shadows the bind position, and it holds the category id, not an index.
                val position = entity.subCatId
                when(position){
                    7->{
                        // Inside the Bundle's apply, putExtras resolves to the Intent from run and
                        // takes the Bundle. this@run then launches that same Intent with flag 1.
                        Intent(activity, KeWaiReadActivity::class.java).run {
                            Bundle().apply {
                                putInt("flag",1)
                                putExtras(this)
                                activity.startActivity(this@run)
                            }
                        }
                    }
                    12->{
                        Intent().run {
                            setClass(activity, VideoMainActivity::class.java)
                            activity.startActivity(this)
                        }
                    }
                    // This uses the same screen as case 7 but with flag 0.
                    13->{
                        Intent(activity, KeWaiReadActivity::class.java).run {
                            Bundle().apply {
                                putInt("flag",0)
                                putExtras(this)
                                activity.startActivity(this@run)
                            }
                        }
                    }
                    14->{
                        Intent().run {
                            setClass(activity,PaperTypeActivity::class.java)
                            activity.startActivity(this)
                        }
                    }
                    else->{
                        // Any unlisted subCatId lands here. For example, id 3 starts
                        // ExerciseMainActivity with type = 3 and openState = 1.
                        Intent().run {
                            putExtra("type",position)
                            putExtra("openState",1)
                            setClass(activity,ExerciseMainActivity::class.java)
                            activity.startActivity(this)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // With five columns, ten entries fill two rows. Turning auto-expand off keeps a short last
        // row at one-fifth cell width instead of stretching it. The spacing between rows and above
        // and below the grid comes from dimension resources.
        return GridLayoutHelper(5).apply {
            vGap = activity.resources.getDimensionPixelSize(R.dimen.dp_24)
            marginTop = activity.resources.getDimensionPixelSize(R.dimen.dp_24)
            marginBottom = activity.resources.getDimensionPixelSize(R.dimen.dp_24)
            setAutoExpand(false)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_FEATURE
    }
}
