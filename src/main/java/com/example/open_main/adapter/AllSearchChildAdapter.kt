/*
 * Binds one search result into the layout given to the constructor, choosing the branch by the
 * result's own catId. Each branch for catId 2 to 5 matches the single-result branch of
 * AllSearchAdapter for that category: it fills the same view ids from the ItemBean and sets a
 * listener that starts the same activity with the same extras. An item with any other catId is
 * left unbound. AllSearchAdapter creates this adapter with the layout for the header row's catId
 * and fills it with one item through setNewInstance.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.ExamListActivity
import com.example.open_main.activity.NewBiesCourseActivity
import com.example.open_main.activity.NewBookUnitListActivity
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.activity.VideoUnitActivity
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.modules.video.VideoActivity

/**
 * layoutres is passed straight to BaseQuickAdapter as the layout for every item, so the branch
 * chosen below must find its ids in that layout.
 */
class AllSearchChildAdapter(val layoutres: Int) :
    BaseQuickAdapter<AllSearchBean.ItemBean, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: AllSearchBean.ItemBean) {
        // The branch follows item.catId, not layoutres. An item whose catId differs from the
        // category that chose the layout would look up ids that the layout may not hold.
        when (item.catId) {
            2 -> {

                // Both views are hidden on every bind, which also covers recycled rows.
                holder.setGone(R.id.study_rate, true)
                holder.setGone(R.id.devide_view, true)
                Glide.with(context).load(item.titlePicUrl).into(holder.getView(R.id.book_img))
                holder.setText(R.id.title, item.textbookName)
                holder.setText(R.id.class_name, "适用于：${item.apply}")
                holder.setText(R.id.study_num, "${item.learnNum}人已学习")
                holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener {
                    var intent = Intent()
                    intent.putExtra("name", item.textbookName)
                    // id goes as a String under classificationTwoId, as in the parent adapter, and
                    // isVip is forwarded unchanged.
                    intent.putExtra("classificationTwoId", item.id.toString())
                    intent.putExtra("isvip", item.isVip)
                    intent.setClass(
                        context,
                        NewBookUnitListActivity::class.java
                    )
                    context.startActivity(intent)
                }
            }
            3 -> {
                holder.setGone(R.id.vip_lock, true)
                holder.setText(R.id.title, item.examName)
                holder.setText(R.id.text_num,"${item.examPerson}人已报名")
                holder.getView<RelativeLayout>(R.id.item_book_unit).setOnClickListener {
                    val intent = Intent()
                    // examinationId is the String form of id. The detail and title are passed as
                    // stored.
                    intent.putExtra("examinationId", item.id.toString())
                    intent.putExtra("examinationCompetitionDetail", item.examDetail)
                    intent.putExtra("examinationTitle", item.examName)
                    intent.setClass(context, ExamListActivity::class.java)
                    context.startActivity(intent)
                }
            }
            4 -> {
                Glide.with(context).load(item.coverImg).into(holder.getView(R.id.video_weike_img))
                holder.setText(R.id.title, item.tutorialName)
                holder.setText(R.id.watch_times, "${item.times}人已观看")
                holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener {
                    var intent = Intent()
                    // Any nonzero itemType other than 1 goes to the unit list. In the else branch
                    // itemType 1 opens VideoActivity and itemType 0 opens the detail screen.
                    if (item.itemType != 0 && item.itemType != 1) {
                        intent.putExtra("tutorialId", item.id.toString())
                        intent.putExtra("isSync", item.itemType)
                        intent.putExtra("title", item.tutorialName)
                        intent.setClass(context, VideoUnitActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        if(item.itemType==1){
                            VideoActivity.open(context, item.id.toString())
                        }else
                        {
                        // Only itemType 0 reaches this line, so isSync is 0 here.
                        intent.putExtra("isSync", item.itemType)
                        intent.putExtra("tutorialId", item.id.toString())
                        intent.setClass(
                            context,
                            VideoDetailActivity::class.java
                        )
                        context.startActivity(intent)
                    }
                    }
                }
            }
            5->{
                Glide.with(context).load(item.imgUrl).into(holder.getView(R.id.video_weike_ico))
                holder.setText(R.id.title, item.name)
                // The count text is a fixed literal rather than a field of item.
                holder.setText(R.id.read_count, "等待调试人已观看")
                holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener {
                    var intent = Intent()
                    // No extras are added, so every catId 5 item opens the same screen.
                    intent.setClass(context, NewBiesCourseActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }
}
