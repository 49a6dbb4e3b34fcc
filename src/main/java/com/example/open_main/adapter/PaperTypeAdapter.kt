/*
 * Binds each subject row with its name and a nested four-column grid of its paper types. On every
 * bind it creates a new PaperTwoTypeAdapter and gives it the subject id, the name and a background
 * index derived from the row's position, then loads the subject's type list into it.
 */
package com.example.open_main.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.DownLoadTypeBean.Data
import com.example.open_main.bean.DownLoadTypeBean.DownLoadType

class PaperTypeAdapter(val layoutres:Int):BaseQuickAdapter<Data,BaseViewHolder>(layoutres) {

    override fun convert(holder: BaseViewHolder, item: Data) {
        holder.setText(R.id.subject_name,item.name)

        val rv_type = holder.getView<RecyclerView>(R.id.type_list)
        // A new layout manager and adapter are attached on each bind, so a recycled view never
        // keeps the previous subject's grid.
        rv_type.layoutManager = GridLayoutManager(context,4)
        var typeAdapter:PaperTwoTypeAdapter

        var bg_index=0
        // Both branches set the same values. The name length matters only inside
        // PaperTwoTypeAdapter.
        if (item.name.length>2){
            // The row position comes from equality lookup; for example, position 9 becomes 9 minus
            // 7, which is 2.
            bg_index=data.indexOf(item)
            // wrap the position into the seven available backgrounds
            while (bg_index>6){
                bg_index=bg_index-7
            }

            typeAdapter= PaperTwoTypeAdapter(R.layout.item_paper_two_type)
            typeAdapter.bgIndex=bg_index
            typeAdapter.subjectId=item.id

            typeAdapter.subjectName=item.name

        }else{
            bg_index=data.indexOf(item)

            while (bg_index>6){
                bg_index=bg_index-7
            }
            typeAdapter= PaperTwoTypeAdapter(R.layout.item_paper_two_type)
            typeAdapter.bgIndex=bg_index
            typeAdapter.subjectId=item.id
            typeAdapter.subjectName=item.name
        }
        // The item's list is cast to MutableList and handed to the child adapter as its data.
        rv_type.adapter=typeAdapter
        (rv_type.adapter as PaperTwoTypeAdapter).setNewInstance(item.list as MutableList<DownLoadType>)

    }

}
