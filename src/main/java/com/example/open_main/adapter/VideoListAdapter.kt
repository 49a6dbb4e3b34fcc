/*
 * Shows courses in a multi-type list, where itemType picks both the layout and the screen opened
 * on tap. Every type gets the cover image, title, play count and a price. Type 1 opens
 * VideoActivity by course id, and type 0 opens VideoDetailActivity with isSync and tutorialId.
 * Every other type also passes defaultVideo and defaultTitle as the video to start with.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.bean.VideoListBean
import com.example.open_main.modules.video.VideoActivity

class VideoListAdapter :BaseMultiItemQuickAdapter<VideoListBean,BaseViewHolder>(){


    /**
     * Item type 0 uses the single layout. Type 1 uses item_video_list, the only one whose
     * applyGroup is set in convert. Type 2 (a course the click's else branch opens on the player
     * page with its units) shows in the single layout too.
     */
    init {
        addItemType(0,R.layout.item_video_list_single)
        addItemType(1,R.layout.item_video_list)
        addItemType(2,R.layout.item_video_list_single)
    }

    override fun convert(holder: BaseViewHolder, item: VideoListBean) {
        when(item.itemType){
            1->{
                holder.setText(R.id.applyGroup,"适用于:"+item.applyGroup)
            }
        }
        Glide.with(context).load(item.coverImg).into(holder.getView<ImageView>(R.id.video_book_img))
        holder.setText(R.id.video_list_title,item.tutorialName)
        holder.setText(R.id.play_count,item.times)
        holder.setText(R.id.price,"￥"+item.price)
        // Hides the price right after it is filled, for every item type; without this line each
        // row would show "￥" plus the price.
        holder.setVisible(R.id.price,false)
        holder.getView<RelativeLayout>(R.id.jump_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // One Intent is built per tap, but only the type 0 and fallback branches use it.
                var intent = Intent()
                when(item.itemType){
                    1-> {VideoActivity.open(context, item.id)}
                    // Within this branch itemType is 0, so the inner check always takes its else
                    // path, and isSync 0 plus the course id are the only extras.
                    0-> {
                        if (item.itemType == 1){
                            VideoActivity.open(context, item.id)

                        }else{
                            intent.putExtra("isSync",item?.itemType)
                            intent.putExtra("tutorialId",item?.id)
                            intent.setClass(context,
                                VideoDetailActivity::class.java)
                            context.startActivity(intent)
                        }

                    }

                    else -> {
                        // Type 2 and any other unlisted type land here. isSync carries the item
                        // type, for example 2, and videoUrl and videoName name the course's
                        // default video.
                        intent.putExtra("isSync",item?.itemType)
                        intent.putExtra("tutorialId",item?.id)
                        intent.putExtra("videoUrl",item?.defaultVideo)
                        intent.putExtra("videoName",item?.defaultTitle)
                        intent.setClass(context,
                            VideoDetailActivity::class.java)
                        context.startActivity(intent)
                    }
                }


            }

        })
    }
}
