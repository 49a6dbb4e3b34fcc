/*
 * Binds textbook rows in two layouts, a full card for item type 0 and a compact reading entry for
 * type 1, and turns a tap on either into navigation. The tap route depends on classificationOneId:
 * some categories post Event.GetRead with the book id over EventBus for a subscriber to handle.
 * The rest start a unit-list activity with the book name, its id as classificationTwoId, its isVip
 * flag and a unitId from the controller lambda. Type 1 rows fill their text and image only for
 * category 7.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.NewBookUnitListActivity
import com.example.open_main.activity.NewBookUnitListForManMachineActivity
import com.example.open_main.bean.BookListBean
import org.greenrobot.eventbus.EventBus

/**
 * controller is invoked inside the click listener, not at bind time, so the unitId extra is
 * whatever it returns at the moment of the tap; by default that is an empty string.
 */
class BookListAdapter(private val controller: () -> String = { "" }) : BaseMultiItemQuickAdapter<BookListBean.Book, BaseViewHolder>(null) {
    init {
        // These type numbers must match what BookListBean.Book.itemType returns; a book whose
        // itemType is neither 0 nor 1 has no layout registered here.
        addItemType(0,R.layout.item_book_list1)
        addItemType(1,R.layout.item_kewai_read)
    }
    override fun convert(holder: BaseViewHolder, item: BookListBean.Book) {
        if(item.itemType==0){
            holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener{
                // Categories 8, 9, 13 and 7 all post the same GetRead event, 15 and 17 open the
                // man-machine unit list, and any other value opens the ordinary unit list.
                when(item.classificationOneId){
                    8,9,13->{
                        EventBus.getDefault().post(Event.GetRead(item.id))
                    }
                    //人机对话
                    15,17->{
                        val intent= Intent()
                        intent.putExtra("unitId",controller.invoke())
                        intent.putExtra("name",item.textbookName)
                        // The book's own id becomes classificationTwoId, passed as a string rather
                        // than a number.
                        intent.putExtra("classificationTwoId",item.id.toString())
                        intent.putExtra("isvip",item.isVip)
                        intent.setClass(context,NewBookUnitListForManMachineActivity::class.java)
                        context.startActivity(intent)
                    }
                    7->EventBus.getDefault().post(Event.GetRead(item.id))
                    else->{
                        val intent= Intent()
                        intent.putExtra("unitId",controller.invoke())
                        intent.putExtra("name",item.textbookName)
                        intent.putExtra("classificationTwoId",item.id.toString())
                        intent.putExtra("isvip",item.isVip)
                        intent.setClass(context,NewBookUnitListActivity::class.java)
                        context.startActivity(intent)
                    }
                }

            };
            Glide.with(context).load(item.titlePicUrl).into(holder.getView<ImageView>(R.id.book_img));
            holder.setText(R.id.title,item.textbookName)
            holder.setText(R.id.class_name,"适用于："+"${item.apply}");
            // The free or VIP label is driven by type, while the isvip extra sent on tap comes
            // from isVip; the two fields are read independently.
            if(item.type!=0){
                holder.setText(R.id.is_vip,"VIP专享")
            }else{
                holder.setText(R.id.is_vip,"免费")
            }
            holder.setText(R.id.study_num,"${item.learnNum}人已学习")
            // Visibility is set in both branches because the holder may be reused from another
            // row, so a rate of 0 must actively hide the label.
            if(item.learnRate==0){
                holder.setVisible(R.id.study_rate,false)
            }else{
                holder.setVisible(R.id.study_rate,true)
            }
            holder.setText(R.id.study_rate,"已学习${item.learnRate}%")
            // For categories 7, 8 and 9 the learner count overwrites the applicability text just
            // put in class_name, and study_num is hidden; for example 120 learners gives "120人已学习"
            // in class_name.
            when(item.classificationOneId){
                7,8,9->{
                    holder.setVisible(R.id.study_num,false)
                    holder.setText(R.id.class_name,"${item.learnNum}人已学习")

                }
            }
        }else{
            // Only category 7 gets its title, date and image filled and its lock hidden; rows of
            // other categories in this layout get no content set here.
            if(item.classificationOneId==7){
                holder.setText(R.id.title,item.textbookName)
                holder.setText(R.id.read_count,item.showDate)
                holder.setVisible(R.id.vip_lock,false)
                Glide.with(context).load(item.titlePicUrl).into(holder.getView<ImageView>(R.id.title_img));
            }
            // Same routing as the type 0 card but with no man-machine branch, so categories 15 and
            // 17 open the ordinary unit list.
            holder.getView<RelativeLayout>(R.id.book_list).setOnClickListener{
                when(item.classificationOneId){
                    8,9,13->{
                        EventBus.getDefault().post(Event.GetRead(item.id))
                    }
                    7->EventBus.getDefault().post(Event.GetRead(item.id))
                    else->{
                        val intent= Intent()
                        intent.putExtra("unitId",controller.invoke())
                        intent.putExtra("name",item.textbookName)
                        intent.putExtra("classificationTwoId",item.id.toString())
                        intent.putExtra("isvip",item.isVip)
                        intent.setClass(context,NewBookUnitListActivity::class.java)
                        context.startActivity(intent)
                    }
                }

            };
        }

    }
}
