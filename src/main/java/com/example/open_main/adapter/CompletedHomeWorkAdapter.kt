/*
 * Lists homework in a normal mode (item type 1) and a selection mode (item type 0) with a radio
 * button per row. A long press on a normal row switches every item to type 0 and asks a subscriber
 * via EventBus to show a bottom layout. In selection mode, tapping the row or view_1 toggles that
 * item's selected flag.
 */
package com.example.open_main.adapter

import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.HomeworkBean
import org.greenrobot.eventbus.EventBus

class CompletedHomeWorkAdapter(val layout:Int) :
    BaseMultiItemQuickAdapter<HomeworkBean, BaseViewHolder>(null) {
    init {
        addItemType(0,R.layout.item_not_completed_class)
        addItemType(1,R.layout.item_completed_class)
    }
    override fun convert(holder: BaseViewHolder, item: HomeworkBean) {

        when(item.itemType){
            0->{
                // The radio button is redrawn from item.selected on each bind, so flipping the
                // flag and calling notifyDataSetChanged is what updates it on screen.
                holder.getView<RadioButton>(R.id.select_img).isChecked=item.selected
                holder.getView<RelativeLayout>(R.id.homework_layout).setOnClickListener{
                    item.selected=!item.selected
                    notifyDataSetChanged()
                }
                holder.getView<View>(R.id.view_1).setOnClickListener{
                    item.selected=!item.selected
                    notifyDataSetChanged()
                }

            }
            1->{
                holder.getView<LinearLayout>(R.id.homework_layout).setOnLongClickListener {

                    // The mode switch rewrites itemType on the data itself, so every row takes the
                    // selection layout when the following notifyDataSetChanged rebinds it.
                    data.forEach {
                        it.itemType=0
                        EventBus.getDefault().post(Event.ShowBottomLayout())
                    }
                    notifyDataSetChanged()
                    // Returning false leaves the long press unconsumed, so Android may still
                    // deliver a normal click when the finger is lifted.
                    false
                }
            }
        }

    }
}
