/*
 * Binds one comment row per VideoCommentBean.CommentBean: text fields, a Glide-loaded avatar and a
 * collapsible body. The body is first laid out with no practical cap. A posted check then caps it
 * at two lines and shows open_btn when it runs longer. The toggle's own text holds the expanded or
 * collapsed state.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.VideoCommentBean

class VideoCommentAdapter(val layoutres :Int):BaseQuickAdapter<VideoCommentBean.CommentBean,BaseViewHolder>(layoutres){

    override fun convert(holder: BaseViewHolder, item: VideoCommentBean.CommentBean) {
        holder.setText(R.id.comment_content,item.content)
        holder.setText(R.id.user_name,item.userName)
        holder.setText(R.id.data_time,item.createTime)

        Glide.with(context).load(item.userAvatar).into(holder.getView<ImageView>(R.id.img_ico))
        // Reset the cap first, because a recycled holder may still carry the two-line cap from
        // another item and would then never report more than two lines.
        holder.getView<TextView>(R.id.comment_content).setMaxLines(100)
        // Posted so the line count is read after the TextView has laid out the new text; before
        // layout getLineCount returns 0.
        holder.getView<TextView>(R.id.comment_content).post {
        if(holder.getView<TextView>(R.id.comment_content).getLineCount()>2){
            holder.getView<TextView>(R.id.comment_content).setMaxLines(2)
            holder.getView<TextView>(R.id.open_btn).visibility=View.VISIBLE
            holder.getView<TextView>(R.id.open_btn).text="展开"
        }else{
            holder.getView<TextView>(R.id.open_btn).visibility=View.GONE
            holder.getView<TextView>(R.id.comment_content).setMaxLines(100)
        }
        }

        holder.getView<TextView>(R.id.open_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The button text is the only state: "展开" means collapsed, so a tap on a five-line
                // comment lifts the cap and switches the text to "收起". Any other text collapses
                // the body back to two lines.
                when( holder.getView<TextView>(R.id.open_btn).text.toString()){
                    "展开"->run{
                        holder.getView<TextView>(R.id.open_btn).text="收起"
                        holder.getView<TextView>(R.id.comment_content).setMaxLines(100)
                    }
                    else->run{
                        holder.getView<TextView>(R.id.open_btn).text="展开"
                        holder.getView<TextView>(R.id.comment_content).setMaxLines(2)
                    }

                }
            }

        })

    }
}
