/*
 * Supplies pages to a youth banner from a list of BannerBean.Data. onCreateHolder inflates
 * item_banner for each page. onBindView then has Glide load either a local resource or an image
 * URL into that page's banner_img view, chosen by the item's localType.
 */
package com.example.open_main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.main.R
import com.example.open_main.bean.BannerBean
import com.youth.banner.adapter.BannerAdapter

/**
 *
 *   本地图片或者网图 banner
 */
class ExamBannerAdapter(mDatas: List<BannerBean.Data>): BannerAdapter<BannerBean.Data, ExamBannerAdapter.BannerViewHolder>(mDatas){

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
        )
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerBean.Data, position: Int, size: Int) {
        // Only localType 1 loads localResId; every other value, 0 included, loads imgUrl instead.
        if (data.localType == 1){
            Glide.with(holder.layoutView).load(data.localResId).into(holder.layoutView.findViewById<ImageView>(R.id.banner_img))
        } else {
            Glide.with(holder.layoutView).load(data.imgUrl).into(holder.layoutView.findViewById<ImageView>(R.id.banner_img))
        }
    }

    inner class BannerViewHolder( var layoutView: View) : RecyclerView.ViewHolder(layoutView)

}
