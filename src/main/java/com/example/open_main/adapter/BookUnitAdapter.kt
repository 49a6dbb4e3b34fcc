/*
 * Binds the units of a textbook, locking paid units for users without access and routing taps by
 * unit type. Two mutable flags, isFree and isVip, set by the owner, decide access. A unit is open
 * when either flag is true or its chargeType is not 1. An open unit of type 1 starts
 * BookClassListActivity with its name and classificationThreeId; other open units post
 * Event.GetTestId with the id. A locked unit opens PayForVipActivity. The download icon posts
 * DownloadUnit whatever the access.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.BookClassListActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.bean.BookThreeBean
import org.greenrobot.eventbus.EventBus

class BookUnitAdapter(val layoutres: Int) :
    BaseQuickAdapter<BookThreeBean.Unit, BaseViewHolder>(layoutres) {
    /**
     * With these defaults every unit is unlocked; rows already shown only reflect a change to
     * either flag after they are bound again.
     */
    var isVip=true
    var isFree=false
    override fun convert(holder: BaseViewHolder, item: BookThreeBean.Unit) {
        // Display checks isFree first and the click handler checks isVip first, but either flag
        // being true gives the same unlocked look and behaviour.
        if(isFree){
            holder.setVisible(R.id.vip_lock, false)
            holder.setTextColor(R.id.title, 0xff333333.toInt())
        }else{
            if(isVip){
                holder.setVisible(R.id.vip_lock, false)
                holder.setTextColor(R.id.title, 0xff333333.toInt())
            }else{
                // Example: isFree false, isVip false and chargeType 1 shows the lock and a grey
                // 0xff666666 title; chargeType 0 shows no lock and the normal 0xff333333 title.
                if(item.chargeType==1){
                    holder.setVisible(R.id.vip_lock, true)
                    holder.setTextColor(R.id.title, 0xff666666.toInt())
                }else{
                    holder.setVisible(R.id.vip_lock, false)
                    holder.setTextColor(R.id.title, 0xff333333.toInt())
                }
            }
        }

        holder.setText(R.id.title,item.unitName)
        holder.setText(R.id.text_num,"${item.learnNum}人已学习")
        holder.getView<RelativeLayout>(R.id.item_book_unit).setOnClickListener {
            if(isVip){
                val intent = Intent()
                intent.putExtra("name", item.unitName)
                intent.putExtra("classificationThreeId", item.id.toString())
                // The intent is built for every unit but only started for type 1; other types hand
                // the id to an EventBus subscriber instead.
                if(item.type==1){
                    intent.setClass(context, BookClassListActivity::class.java)
                    context.startActivity(intent)
                }else{
                    EventBus.getDefault().post(Event.GetTestId(item.id.toString()))
                }
            }else{
                if(isFree){
                    val intent = Intent()
                    intent.putExtra("name", item.unitName)
                    intent.putExtra("classificationThreeId", item.id.toString())
                    if(item.type==1){
                        intent.setClass(context, BookClassListActivity::class.java)
                        context.startActivity(intent)
                    }else{
                        EventBus.getDefault().post(Event.GetTestId(item.id.toString()))
                    }
                }else{
                    // The pay screen is opened with no extras, so it is not told which unit was
                    // tapped.
                    if(item.chargeType==1){
                        var mActivity=context
                        val intent= Intent()
                        intent.setClass(context, PayForVipActivity::class.java)
                        mActivity.startActivity(intent)
                    }else{
                        val intent = Intent()
                        intent.putExtra("name", item.unitName)
                        intent.putExtra("classificationThreeId", item.id.toString())
                        if(item.type==1){
                            intent.setClass(context, BookClassListActivity::class.java)
                            context.startActivity(intent)
                        }else{
                            EventBus.getDefault().post(Event.GetTestId(item.id.toString()))
                        }
                    }

                }

            }

        }
        // This listener skips the lock checks, so locked units post DownloadUnit as well.
        holder.getView<ImageView>(R.id.down_btn).setOnClickListener {
            // The event carries this unit's id.
            EventBus.getDefault().post(Event.DownloadUnit(item.id.toString()))
        }
    }
}
