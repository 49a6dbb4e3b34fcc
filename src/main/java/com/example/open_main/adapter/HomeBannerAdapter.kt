/*
 * Supplies the pages of a banner carousel. Each BannerBean.Data becomes a full-size ImageView, and
 * Glide loads its picture from imgUrl. Tapping a page opens WebViewActivity with the item's name
 * and hrefUrl. onCreateHolder builds only the bare view, and onBindView fills it for each
 * position.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.open_main.activity.WebViewActivity
import com.example.open_main.bean.BannerBean
import com.youth.banner.adapter.BannerAdapter

class HomeBannerAdapter : BannerAdapter<BannerBean.Data,HomeBannerAdapter.BannerViewHolder> {
    constructor(mDatas: MutableList<BannerBean.Data>) : super(mDatas)


    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // FIT_XY stretches the image to fill both width and height, so the picture's aspect ratio
        // is not kept.
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerBean.Data, position: Int, size: Int) {
        Glide.with(holder.imageView).load(data.imgUrl).into(holder.imageView)
        // The listener is replaced on every bind. A recycled view therefore always opens the page
        // of the item bound to it now, not an earlier one.
        holder.imageView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val intent = Intent()
                // WebViewActivity reads these values under the keys "title" and "url".
                intent.putExtra("title",data.name)
                intent.putExtra("url",data.hrefUrl)
                // The image view's context starts the activity, since the adapter keeps no context
                // of its own.
                intent.setClass(holder.imageView.context,WebViewActivity::class.java)
                holder.imageView.context.startActivity(intent)
            }

        })
    }
}
