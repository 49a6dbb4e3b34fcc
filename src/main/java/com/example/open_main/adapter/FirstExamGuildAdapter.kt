/*
 * Shows one guide image per FirstExamContentBean. Tapping it posts Event.JumpToNextOrExit with the
 * page's position to the default EventBus, and a subscriber then decides whether to advance or
 * exit.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.FirstExamContentBean
import com.example.open_main.util.Event
import org.greenrobot.eventbus.EventBus

//引导页面
class FirstExamGuildAdapter(val layoutres:Int):
    BaseQuickAdapter<FirstExamContentBean, BaseViewHolder>(layoutres){


    override fun convert(holder: BaseViewHolder, item: FirstExamContentBean) {
        holder.setImageResource(R.id.content,item.imgSrc)
        holder.getView<ImageView>(R.id.content).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The position is looked up at click time by equality, so duplicates report the
                // first match and a removed item reports -1.
                EventBus.getDefault().post(Event.JumpToNextOrExit(data.indexOf(item)))
            }

        })
    }

}
