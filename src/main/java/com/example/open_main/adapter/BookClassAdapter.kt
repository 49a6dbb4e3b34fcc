/*
 * Binds one row for each BookFourBean.Four, showing its name and its learner count. Tapping the
 * row opens OneBookTypeActivity with that item's testPaperId and its name as the title.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.OneBookTypeActivity
import com.example.open_main.bean.BookFourBean

class BookClassAdapter(val layoutres:Int):BaseQuickAdapter<BookFourBean.Four,BaseViewHolder>(layoutres) {

    override fun convert(holder: BaseViewHolder, item: BookFourBean.Four) {
        holder.setText(R.id.title,item.name)
        // The count is joined directly to a fixed suffix, so a learnNum of 12 becomes "12人已学习".
        holder.setText(R.id.studycount_name,item.learnNum.toString()+"人已学习")
        holder.getView<RelativeLayout>(R.id.item_book_unit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                context.startActivity(Intent().setClass(context,OneBookTypeActivity::class.java)
                    .putExtra("testPaperId",item.testPaperId)
                    .putExtra("title",item.name))
            }
        })
    }

}
