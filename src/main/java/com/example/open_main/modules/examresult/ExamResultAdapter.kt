/*
 * Binds each exam result row with its name, finish time and score. The score shows as a number
 * only when the result is released, and as a waiting message otherwise.
 */
package com.example.open_main.modules.examresult

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.bean.ExamResultInfo
import kotlinx.android.synthetic.main.item_exam_result.view.*

class ExamResultAdapter: BaseQuickAdapter<ExamResultInfo, ExamResultAdapter.ItemViewHolder>(R.layout.item_exam_result) {

    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)

    override fun convert(holder: ItemViewHolder, item: ExamResultInfo) {
        holder.itemView.run {
            tv_result_title.text = item.examName
            tv_result_time.text = "完成时间: ${item.createTime ?: ""}"
            // Only isShow == 1 shows the score, so a grossScore of 85 reads "85分"; any other value
            // shows the waiting text.
            tv_result_score.text = if(item.isShow == 1){
                "${item.grossScore}分"
            }else{
                "等待出分"
            }
        }

    }
}
