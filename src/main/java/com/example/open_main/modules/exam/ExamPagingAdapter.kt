/*
 * Binds each exam-paper row of a list and handles its clicks. convert fills the title, tips,
 * button labels and remaining-count text, then picks one of three looks: locked (isLocked true,
 * lock icon, details hidden), expanded (details and status icon shown) or collapsed (arrow down,
 * details hidden). Tapping a row goes through onItemClick, which rebuilds the adapter's data so
 * that only the tapped unlocked row has isExpanded set, then redraws the list. The start and
 * result buttons open TestInfoActivity or ExamResultActivity with the row's ids passed as strings.
 */
package com.example.open_main.modules.exam

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.ExamPagingInfo
import com.example.open_main.modules.examresult.ExamResultActivity

/**
 * Rows are inflated from item_exam_paging; ItemViewHolder adds nothing to BaseViewHolder.
 */
class ExamPagingAdapter: BaseQuickAdapter<ExamPagingInfo, ExamPagingAdapter.ItemViewHolder>(R.layout.item_exam_paging) {


    /**
     * Visibilities, icons, divider params, backgrounds and listeners are set again on every bind,
     * because a recycled row keeps whatever the previous item left on it.
     */
    override fun convert(holder: ItemViewHolder, item: ExamPagingInfo) {
        val itemView = holder.itemView
        val titleTV: TextView = itemView.findViewById(R.id.tv_title)
        titleTV.text = item.testPaperName ?: ""
        val logoIV: ImageView = itemView.findViewById(R.id.iv_logo)
        logoIV.setImageResource(R.mipmap.ic_icon_arrow_up)
        val tipsTV: TextView = itemView.findViewById(R.id.tv_exam_tips)
        tipsTV.text = "考前提示：答题时间${item.time}分钟，总分${item.score}分"
        val startExamTV: TextView = itemView.findViewById(R.id.tv_start_exam)
        startExamTV.text = item.hasExamText ?: "开始考试"
        val lookResultTV: TextView = itemView.findViewById(R.id.tv_look_result)
        lookResultTV.text = item.isLookText ?: "查看成绩"
        val answerTimesTV: TextView = itemView.findViewById(R.id.tv_answer_times)
        answerTimesTV.text = "剩余答题次数：${item.count}次"

        // Locked rows take the else branch and never show details, whatever isExpanded holds.
        if(checkCanExpanded(item)){
            if(item.isExpanded){
                logoIV.setImageResource(R.mipmap.ic_icon_arrow_up)
                tipsTV.visibility = View.VISIBLE
                lookResultTV.visibility = View.VISIBLE
                answerTimesTV.visibility = View.VISIBLE
                startExamTV.visibility = View.VISIBLE
                val resources = itemView.context.resources
                // The divider gets a fresh LayoutParams on each bind: dp_0_5 high with 16dp side
                // margins, and an 11dp top margin only when expanded, 0 in the other two branches.
                val mLineHeight = resources.getDimensionPixelSize(R.dimen.dp_0_5)
                val viewParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLineHeight)
                viewParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp_11)
                viewParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_16)
                viewParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_16)
                val bottomDividerView: View = itemView.findViewById(R.id.view_bottom_divider)
                bottomDividerView.layoutParams = viewParams
                //完成状态
                val paperStatusIV: ImageView = itemView.findViewById(R.id.iv_paging_status)
                // hasExam 3 always shows the status icon, hasExam 2 shows it only when isPromotion
                // is 1, and any other value hides it; for example, hasExam 2 with isPromotion 0
                // hides it.
                paperStatusIV.visibility = when(item.hasExam){
                    2 -> if(item.isPromotion == 1) View.VISIBLE else View.GONE
                    3 -> View.VISIBLE
                    else -> View.GONE
                }
                // The image depends only on isPromotion, so a hasExam 3 row with isPromotion 0
                // shows the failure icon.
                itemView.findViewById<ImageView>(R.id.iv_paging_status).setImageResource(
                    if(item.isPromotion == 1) R.mipmap.ic_icon_exam_success else R.mipmap.ic_icon_exam_failure
                )
            }else{
                logoIV.setImageResource(R.mipmap.ic_icon_arrow_down)
                tipsTV.visibility = View.GONE
                startExamTV.visibility = View.GONE
                lookResultTV.visibility = View.GONE
                answerTimesTV.visibility = View.GONE
                //完成状态
                val paperStatusIV: ImageView = itemView.findViewById(R.id.iv_paging_status)
                paperStatusIV.visibility = View.GONE
                val resources = itemView.context.resources
                val mLineHeight = resources.getDimensionPixelSize(R.dimen.dp_0_5)
                val viewParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLineHeight)
                viewParams.topMargin = 0
                viewParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_16)
                viewParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_16)
                val bottomDividerView: View = itemView.findViewById(R.id.view_bottom_divider)
                bottomDividerView.layoutParams = viewParams

            }
        }else{
            logoIV.setImageResource(R.mipmap.ic_icon_suo_logo)
            tipsTV.visibility = View.GONE
            startExamTV.visibility = View.GONE
            lookResultTV.visibility = View.GONE
            answerTimesTV.visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_paging_status).visibility = View.GONE
            val resources = itemView.context.resources
            val mLineHeight = resources.getDimensionPixelSize(R.dimen.dp_0_5)
            val viewParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLineHeight)
            viewParams.topMargin = 0
            viewParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp_16)
            viewParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_16)
            val bottomDividerView: View = itemView.findViewById(R.id.view_bottom_divider)
            bottomDividerView.layoutParams = viewParams
        }

        // hasExam 1 and 2 each get their own shape; any other value, 3 included, gets the gray
        // one.
        startExamTV.setBackgroundResource(
            when(item.hasExam){
                1 -> R.drawable.shape_start_exam
                2 -> R.drawable.shape_start_exam_cont
                else -> R.drawable.shape_look_result_gray
            }
        )

        lookResultTV.setBackgroundResource(
            if(item.isLookEnabled()) R.drawable.shape_look_result_blue else R.drawable.shape_look_result_gray
        )

        // The position is read at click time rather than at bind time because the holder may have
        // been rebound since. An unbound holder gives an invalid position, getItemOrNull then
        // returns null, and onItemClick shows the error toast.
        itemView.setOnClickListener {
            val position = holder.adapterPosition
            val entity = getItemOrNull(position)
            onItemClick(position, entity)
        }

        startExamTV.setOnClickListener {
            // This check uses the item captured at bind time, while the extras below come from the
            // item at the current position.
            if(item.hasExam == 3) return@setOnClickListener
            val position = holder.adapterPosition
            val entity = getItemOrNull(position)
            // Each id is sent as a string and is empty when the item or the field is null; flag
            // defaults to 1 when type is null.
            val intent = Intent()
            //考卷id
            intent.putExtra("testPaperId", entity?.testPaperId?.toString() ?: "")
            intent.putExtra("isExam", true)
            //考试id
            intent.putExtra("id", entity?.id?.toString() ?: "")
            //阶段详情id
            intent.putExtra("detailId", entity?.stageDetailId?.toString() ?: "")
            //考试类型
            intent.putExtra("flag", entity?.type ?: 1)
            itemView.context.apply {
                intent.setClass(this, TestInfoActivity::class.java)
                startActivity(intent)
            }
        }

        lookResultTV.setOnClickListener {
            val position = holder.adapterPosition
            val entity = getItemOrNull(position)
            // A null entity skips the toast and still opens the result screen, with all three ids
            // as empty strings.
            if(entity != null && !entity.isLookEnabled()){
                Toast.makeText(itemView.context, "暂无成绩", Toast.LENGTH_SHORT).show()
            }else{
                ExamResultActivity.openActivity(
                    itemView.context,
                    entity?.examId?.toString() ?: "",
                    entity?.stageDetailId?.toString() ?: "",
                    entity?.id?.toString() ?: ""
                )
            }
        }
    }

    /**
     * Only a tap on an unlocked, collapsed row changes anything; tapping the row that is already
     * expanded does not collapse it.
     */
    private fun onItemClick(position: Int, item: ExamPagingInfo?){
        if(item == null){
            Toast.makeText(context, "未知的异常 position = $position", Toast.LENGTH_SHORT).show()
            return
        }
        if(!checkCanExpanded(item)){
            Toast.makeText(context, "当前试卷不可展开", Toast.LENGTH_SHORT).show()
            return
        }
        if(item.isExpanded) return
        //处理数据
        val newDatas = mutableListOf<ExamPagingInfo>()
        // Every item is copied so that exactly one row, the tapped one, ends up expanded. For
        // example, tapping position 2 of four rows gives false, false, true, false.
        data.forEachIndexed { i, examPagingInfo ->
            newDatas.add(examPagingInfo.copy(isExpanded = i == position))
        }
        // The list is refilled in place and the whole list is redrawn, so convert runs again for
        // every visible row.
        data.apply {
            clear()
            addAll(newDatas)
            notifyDataSetChanged()
        }
    }

    /**
     * Both convert and onItemClick rely on this rule: a locked item can never be expanded.
     */
    private fun checkCanExpanded(item: ExamPagingInfo): Boolean{
        return !item.isLocked()
    }



    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)
}
