/*
 * Binds video unit rows for a list with a browse mode and an edit (selection) mode, switched by
 * isedit. convert colours the name from isShowColor, then shows the lock, purchase label, checkbox
 * image and price according to isPaid and the current mode. Click handlers change flags on every
 * item in data, post EventBus events so other screens can react, and call notifyDataSetChanged so
 * convert redraws all rows from the new flags. Listeners are reattached on each bind, so they
 * capture the item and holder of the latest binding.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus

class VideoUnitNewAdapter(val layoutres:Int ):BaseQuickAdapter<VideoDetailListBean.VideoDetail, BaseViewHolder>(layoutres){
    /**
     * Starts false and only the lock and row handlers write it, always to true; nothing in this
     * class sets it back, so leaving edit mode relies on outside code resetting it and refreshing.
     */
    var isedit = false
    override fun convert(holder: BaseViewHolder, item: VideoDetailListBean.VideoDetail) {
        if (item.isShowColor){
            holder.setTextColor(R.id.unit_name,0xff44a6ff.toInt())
        }else{
            holder.setTextColor(R.id.unit_name,0xff333333.toInt())
        }
        if (!isedit){
            // Browse-mode defaults. An isPaid value other than 0, 1 or 2 matches no branch, so the
            // lock stays shown and buy_state keeps whatever a recycled view last held.
            holder.setVisible(R.id.frame_lock,true)
            holder.setVisible(R.id.select_img,false)
            holder.setVisible(R.id.price,false)
            // 0 and 1 show the label and hide the lock; 2 hides the label and shows the lock, and
            // a visible lock is what later makes a row tap enter edit mode.
            when(item.isPaid){
                0->{
                    holder.setText(R.id.buy_state,"免费")
                    holder.setVisible(R.id.buy_state,true)
                    holder.setVisible(R.id.frame_lock,false)
                }
                1->{
                    holder.setText(R.id.buy_state,"已购买")
                    holder.setVisible(R.id.buy_state,true)
                    holder.setVisible(R.id.frame_lock,false)
                }
                2->{
                    holder.setText(R.id.buy_state,"未购买")
                    holder.setVisible(R.id.buy_state,false)
                    holder.setVisible(R.id.frame_lock,true)
                }
            }
        }else{
            // The checkbox and price are shown first and then hidden again for isPaid 0 and 1, so
            // only isPaid 2 rows stay selectable with a price.
            holder.setVisible(R.id.frame_lock,false)
            holder.setVisible(R.id.select_img,true)
            if (item.isSelected){
                holder.setImageResource(R.id.select_img,R.mipmap.video_select)
            }else{
                holder.setImageResource(R.id.select_img,R.mipmap.video_select_not)
            }
            holder.setVisible(R.id.price,true)
            holder.getView<TextView>(R.id.price).text =item.price.toString()
            when(item.isPaid){
                0->{
                    holder.setVisible(R.id.select_img,false)
                    holder.setText(R.id.buy_state,"免费")
                    holder.setVisible(R.id.buy_state,true)
                    holder.setVisible(R.id.price,false)
                }
                1->{
                    holder.setVisible(R.id.price,false)
                    holder.setVisible(R.id.select_img,false)
                    holder.setText(R.id.buy_state,"已购买")
                    holder.setVisible(R.id.buy_state,true)
                }
                2->{
                    holder.setVisible(R.id.buy_state,false)
                }
            }

        }
        // Enters edit mode with just this row selected: i counts along data, and only the index
        // equal to holder.adapterPosition is selected, so a position of NO_POSITION (-1) selects
        // nothing.
        holder.getView<FrameLayout>(R.id.frame_lock).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                isedit = true
                EventBus.getDefault().post(Event.ShowEditVideoUnit())
                var i =0
                for (item in data){
                    item.isSelected = i == holder.adapterPosition
                    i++
                }
                EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
                notifyDataSetChanged()
            }
        })

        holder.setText(R.id.unit_name,item.periodName)
        // Posts VideoUnitClick for this item, then highlights every item equal to it and clears
        // the highlight on the rest.
        holder.getView<TextView>(R.id.unit_name).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                EventBus.getDefault().post(Event.VideoUnitClick(item))
                for (item1 in data){
                    item1.isShowColor = (item1 == item)
                }
                notifyDataSetChanged()
            }

        })
        holder.getView<RelativeLayout>(R.id.click_layout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // In edit mode only isPaid 2 rows toggle; tapping a free or bought row does
                // nothing.
                if (isedit){
                    if (item.isPaid == 2){
                        item.isSelected = !item.isSelected
                        EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
                        notifyDataSetChanged()
                    }
                }else{
                    // Outside edit mode, a row tap repeats one of the other handlers. If the lock
                    // is visible (isPaid 2 or an unmatched value), it enters edit mode like a lock
                    // tap. Otherwise it acts like a name tap.
                    if (holder.getView<View>(R.id.frame_lock).visibility ==View.VISIBLE){
                        isedit = true
                        EventBus.getDefault().post(Event.ShowEditVideoUnit())
                        var i =0
                        for (item in data){
                            item.isSelected = i == holder.adapterPosition
                            i++
                        }
                        EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
                        notifyDataSetChanged()
                    }else{
                        EventBus.getDefault().post(Event.VideoUnitClick(item))
                        for (item1 in data){
                            item1.isShowColor = (item1 == item)
                        }
                        notifyDataSetChanged()
                    }
                }
            }

        })
    }
}
