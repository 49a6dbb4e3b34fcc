/*
 * Lists subjects whose row layout depends on each item's itemType, so selection is shown by
 * switching items between the two registered types. Tapping a row marks it SELECT_TAB and every
 * other row SELECT_TAB_NOT, posts SelectSubJect with the tapped id, and then rebinds the list.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.SubjectBean

import org.greenrobot.eventbus.EventBus

class VideoListSubjectAdapter : BaseMultiItemQuickAdapter<SubjectBean, BaseViewHolder>() {

    init {
        addItemType(SubjectBean.SELECT_TAB, R.layout.item_video_list_subject_sel)
        addItemType(SubjectBean.SELECT_TAB_NOT, R.layout.item_video_list_subject_nor)
    }

    override fun convert(holder: BaseViewHolder, item: SubjectBean) {
        holder.setText(R.id.name, item.name)
        holder.getView<RelativeLayout>(R.id.jump_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                for(bean in data) {
                    // Matching uses SubjectBean equality, so any bean equal to the tapped one is
                    // also selected and triggers its own event.
                    if (bean == item) {
                        EventBus.getDefault().post(Event.SelectSubJect(item.id))
                        bean.itemType = SubjectBean.SELECT_TAB
                    } else {
                        bean.itemType = SubjectBean.SELECT_TAB_NOT
                    }
                }
                // A full refresh is needed because both the old and the new selected row change
                // layout type.
                notifyDataSetChanged()
            }
        })
    }

}
