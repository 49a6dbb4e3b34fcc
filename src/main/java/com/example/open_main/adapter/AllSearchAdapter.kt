/*
 * Renders search results as a list with several row kinds, each registered with its own layout. A
 * TYPE_ALL row is a category header. It shows the category name and total, posts an EventBus event
 * with catId when tapped, and previews one result through a nested AllSearchChildAdapter whose
 * layout is chosen by catId. The other four registered types bind the first element of item.list
 * into the same layouts the child adapter uses. Tapping one of those rows builds an Intent and
 * starts an activity for that result.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.ExamListActivity
import com.example.open_main.activity.NewBiesCourseActivity
import com.example.open_main.activity.NewBookUnitListActivity
import com.example.open_main.activity.VideoDetailActivity
import com.example.open_main.activity.VideoUnitActivity
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.modules.video.VideoActivity

import org.greenrobot.eventbus.EventBus

class AllSearchAdapter : BaseMultiItemQuickAdapter<AllSearchBean.Data, BaseViewHolder>() {
    init {
        // Each itemType maps to one layout. The four non-header layouts are the ones passed to
        // AllSearchChildAdapter for catId 2 to 5 below, so the view ids bound in both classes must
        // exist in each of them.
        addItemType(AllSearchBean.Data.TYPE_ALL, R.layout.item_all_sertch)
        addItemType(AllSearchBean.Data.TYPE_TEACH, R.layout.item_book_list1)
        addItemType(AllSearchBean.Data.TYPE_EXAM, R.layout.item_book_unit)
        addItemType(AllSearchBean.Data.TYPE_WEIKE, R.layout.item_video_weike)
        addItemType(AllSearchBean.Data.TYPE_NEW, R.layout.item_new_teach)
    }

    /**
     * Runs on every bind, including rebinds of recycled holders, so each branch sets its text,
     * images and listeners again.
     */
    override fun convert(holder: BaseViewHolder, item: AllSearchBean.Data) {
        // Rows whose itemType lies between TYPE_TEACH and TYPE_NEW inclusive and whose list is
        // null or empty return before any view is touched. TYPE_ALL rows pass this check and test
        // the list themselves after binding the header.
        if (item.itemType in AllSearchBean.Data.TYPE_TEACH..AllSearchBean.Data.TYPE_NEW && item.list.isNullOrEmpty()) return
        when (item.itemType) {
            AllSearchBean.Data.TYPE_ALL -> {
                holder.setText(R.id.type_name, item.catName)
                // The count comes from item.rows, not the list size: with rows 12 and a
                // one-element list, the header shows the prefix followed by 12 while one preview
                // row is drawn.
                holder.setText(R.id.item_sertch_num, "全部${item.rows}")
                var recyclerview=holder.getView<RecyclerView>(R.id.item_all_serch_list)
                // A new layout manager and child adapter are attached on every bind, so a recycled
                // header with catId 2 to 5 starts from an empty preview.
                recyclerview.layoutManager= LinearLayoutManager(context)
                // catId picks only the child layout. AllSearchChildAdapter then branches on each
                // ItemBean's own catId, so the two must agree. A catId outside 2 to 5 attaches no
                // new adapter.
                when (item.catId) {
                    2 -> {
                        recyclerview.adapter=AllSearchChildAdapter(R.layout.item_book_list1)
                    }
                    3 -> {
                        recyclerview.adapter=AllSearchChildAdapter(R.layout.item_book_unit)
                    }
                    4 -> {
                        recyclerview.adapter=AllSearchChildAdapter(R.layout.item_video_weike)
                    }
                    5 -> {
                        recyclerview.adapter=AllSearchChildAdapter(R.layout.item_new_teach)
                    }
                }
                // The header area, the name and the count each post the same AllSertchTab event
                // with catId on the default bus, so a tap on any of the three is handled the same
                // way.
                holder.getView<View>(R.id.click_layout).setOnClickListener {
                    EventBus.getDefault().post(Event.AllSertchTab(item.catId))
                }
                holder.getView<TextView>(R.id.type_name).setOnClickListener {
                    EventBus.getDefault().post(Event.AllSertchTab(item.catId))
                }
                holder.getView<TextView>(R.id.item_sertch_num).setOnClickListener{
                    EventBus.getDefault().post(Event.AllSertchTab(item.catId))
                }

                // Only the first result of the category is previewed
                if (item.list.isNullOrEmpty()) return
                // A one-element list holding item.list[0] is passed with setNewInstance and
                // replaces the child's data. If the list has no adapter, the cast yields null and
                // nothing is set.
                val list: MutableList<AllSearchBean.ItemBean> = mutableListOf()
                list.add(item.list[0])
                (recyclerview.adapter as? AllSearchChildAdapter)?.setNewInstance(list)
            }
            AllSearchBean.Data.TYPE_TEACH -> {
                // Types 2 to 5 read only the first element of item.list. Rows with an empty list
                // return before the when.
                val itemBean:AllSearchBean.ItemBean=item.list[0]
                holder.setGone(R.id.study_rate, true)
                holder.setGone(R.id.devide_view, true)
                Glide.with(context).load(itemBean.titlePicUrl).into(holder.getView(R.id.book_img))
                holder.setText(R.id.title, itemBean.textbookName)
                holder.setText(R.id.class_name, "适用于：${itemBean.apply}")
                holder.setText(R.id.study_num, "${itemBean.learnNum}人已学习")
                // The listener captures itemBean from this bind. It sends id as a String under
                // classificationTwoId, together with the name and isVip.
                holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener {
                    var intent = Intent()
                    intent.putExtra("name", itemBean.textbookName)
                    intent.putExtra("classificationTwoId", itemBean.id.toString())
                    intent.putExtra("isvip", itemBean.isVip)
                    intent.setClass(
                        context,
                        NewBookUnitListActivity::class.java
                    )
                    context.startActivity(intent)
                }
            }
            AllSearchBean.Data.TYPE_EXAM -> {
                val itemBean = item.list[0]
                holder.setGone(R.id.vip_lock, true)
                holder.setText(R.id.title, itemBean.examName)
                holder.setText(R.id.text_num,"${itemBean.examPerson}人已报名")
                holder.getView<RelativeLayout>(R.id.item_book_unit).setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("examinationId", itemBean.id.toString())
                    intent.putExtra("examinationCompetitionDetail", itemBean.examDetail)
                    intent.putExtra("examinationTitle", itemBean.examName)
                    intent.setClass(context, ExamListActivity::class.java)
                    context.startActivity(intent)
                }
            }
            AllSearchBean.Data.TYPE_WEIKE -> {
                // itemType here is the ItemBean's own field, separate from the row's Data.itemType
                // that selected this branch.
                val itemBean:AllSearchBean.ItemBean=item.list[0]
                Glide.with(context).load(itemBean.coverImg).into(holder.getView(R.id.video_weike_img))
                holder.setText(R.id.title, itemBean.tutorialName)
                holder.setText(R.id.watch_times, "${itemBean.times}人已观看")
                holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener {
                    var intent = Intent()
                    // Any nonzero itemType other than 1 opens the unit list. In the else branch
                    // itemType 1 opens VideoActivity and itemType 0 opens the detail screen.
                    if (itemBean.itemType != 0 && itemBean.itemType != 1) {
                        // isSync carries the raw itemType. For example, itemType 2 opens
                        // VideoUnitActivity with isSync 2.
                        intent.putExtra("tutorialId", itemBean.id.toString())
                        intent.putExtra("isSync", itemBean.itemType)
                        intent.putExtra("title", itemBean.tutorialName)
                        intent.setClass(context, VideoUnitActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        if(itemBean.itemType==1){
                            VideoActivity.open(context, itemBean.id.toString())
                        }else {
                            // Only itemType 0 reaches this line, so the detail screen always gets
                            // isSync 0.
                            intent.putExtra("isSync", itemBean.itemType)
                            intent.putExtra("tutorialId", itemBean.id.toString())
                            intent.setClass(
                                context,
                                VideoDetailActivity::class.java
                            )
                            context.startActivity(intent)
                        }
                    }
                }
            }
            AllSearchBean.Data.TYPE_NEW -> {
                val itemBean=item.list[0]
                Glide.with(context).load(itemBean.imgUrl).into(holder.getView(R.id.video_weike_ico))
                holder.setText(R.id.title, itemBean.name)
                // read_count gets a fixed literal, not a value from itemBean.
                holder.setText(R.id.read_count, "等待调试人已观看")
                holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener {
                    var intent = Intent()
                    // No extras are added, so every TYPE_NEW row opens the same screen.
                    intent.setClass(context, NewBiesCourseActivity::class.java)
                    context.startActivity(intent)
                }
            }
        }
    }
}
