/*
 * Shows each ExamStageItemInfo as an item_exam_stage row: it fills the text labels and score,
 * swaps the lock group and the sign-up button, and picks a status image from circleStatus. The
 * button's click is routed by status and then joinSts. It opens ExamSignUpActivity, or the exam
 * (directly or after a grade-confirm dialog), or ExamPassListActivity. The shared info field is
 * read only at click time. It supplies the stage and edit flags for the sign-up extras and the
 * isAllow check for every row.
 */
package com.example.open_main.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.DialogUtils
import com.example.main.R
import com.example.open_main.activity.ExamPassListActivity
import com.example.open_main.activity.ExamSignUpActivity
import com.example.open_main.bean.ExamStageInfo
import com.example.open_main.bean.ExamStageItemInfo
import com.example.open_main.modules.exam.ExamPagingActivity
import kotlinx.android.synthetic.main.item_exam_stage.view.*

class ExamStageAdapter : BaseQuickAdapter<ExamStageItemInfo, ExamStageAdapter.ItemViewHolder>(R.layout.item_exam_stage) {
    // Null is tolerated: isPerfectMsg falls back to false, stage to 0, stageName to null, and
    // isAllow then is not 2, so the confirm dialog is shown.
    var info: ExamStageInfo? = null

    // Rows are recycled, so every view is set on each bind, including clearing exam_condition and
    // setting visibility both ways.
    override fun convert(holder: ItemViewHolder, item: ExamStageItemInfo) {
        holder.itemView.apply {
            exam_title.text = item.examName
            exam_qualifications.text = "参赛阶段：" + (item.stageName ?: "")
            exam_grade.text = "参赛年级：" + (item.gradeName ?: "")
            exam_start_end_time.text = "开始时间：" + item.startTime + "~截止时间：" + item.endTime
            exam_condition.text = ""
            sign_up_btn.text = item.showText ?: ""
            // The lock group and the button are mutually exclusive, so a locked row has no
            // clickable button.
            exam_group.visibility = if (item.isLocked) View.VISIBLE else View.GONE
            sign_up_btn.visibility = if (item.isLocked) View.GONE else View.VISIBLE
            // The gray background changes only the look; clicks are still handled below.
            sign_up_btn.setBackgroundResource(if (item.backgroundIsGray) R.drawable.corne_gray_21 else R.drawable.corne_blue_21)
            // The score text is filled even when scoreVisible hides it.
            exam_score.text = "${item.totalScore}分"
            exam_score.visibility = if (item.scoreVisible) View.VISIBLE else View.GONE

            // Codes 1 to 6 each pick an image. Any other value, such as 0, hides the view so a
            // recycled row does not keep an old icon.
            when (item.circleStatus) {
                1 -> exam_status.run {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.match_not_start)
                }
                2 -> exam_status.run {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.match_start)
                }
                3 -> exam_status.run {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.match_watiing)
                }
                4 -> exam_status.run {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.match_passing)
                }
                5 -> exam_status.run {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.ic_icon_exam_failure)
                }
                6 -> exam_status.run {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.match_is_valid)
                }
                else -> exam_status.run {
                    visibility = View.GONE
                }
            }

            // The listener is replaced on each bind and captures this row's item.
            sign_up_btn.setOnClickListener {
                // Status values other than 1, 2 and 3 do nothing.
                when (item.status) {
                    // Status 1 with joinSts 4 does nothing, and joinSts outside 1 to 4 does
                    // nothing either.
                    1,2 -> {
                        when(item.joinSts){
                            1,2,3 ->{
                                //报名
                                val intent = Intent().apply {
                                    putExtra("isPerfectMsg", info?.isAllowEditInfo ?: false)
                                    // examId is sent twice: as a String under examinationId and
                                    // unconverted under matchId.
                                    putExtra("examinationId", item.examId.toString())
                                    putExtra("isSign", true)
                                    putExtra("matchRegistrationMoney", item.cost)
                                    putExtra("matchId", item.examId)
                                    putExtra("stageDetailId", item.id.toString())
                                    putExtra("stage", info?.stage ?: 0)
                                    putExtra("stageName", info?.stageName)
                                    putExtra("examName", item.examName)
                                }
                                // The intent is made explicit through setClass only when a context
                                // exists.
                                context?.let { intent.setClass(it, ExamSignUpActivity::class.java);it.startActivity(intent)}
                            }
                            4->{
                                //跳转考试
                                if(item.status == 2){
                                    // When isAllow is 2 the exam opens directly; otherwise the
                                    // user must confirm their grade first. The second listener is
                                    // the confirming "是" button's and opens the exam; "否" just
                                    // closes the dialog.
                                    if(info?.isAllow == 2){
                                        openExamPagingActivity(item)
                                    }else{
                                        DialogUtils.getinstence().showConfirmDiaCustom(context, R.layout.dia_confirm_custom,
                                                "考试前注意事项",
                                                "开始考试前请再一次确认您的年级是否正确\n\n年级涉及到您考试的试卷，如正确选择“是”，错误选择“否”，返回后在页面下方“个人考试信息”里面填写正确的考试信息",
                                                "是",
                                                "否",
                                                View.OnClickListener { },
                                                View.OnClickListener { openExamPagingActivity(item) })
                                    }
                                }
                            }
                        }
                    }
                    3 -> {
                        // Status 3 opens the pass list only when btnClickEnabled is true, passing
                        // flag 1 with the stage id.
                        if (item.btnClickEnabled) {
                            val intent = Intent().apply {
                                putExtra("stageDetailId", item.id.toString())
                                putExtra("flag", 1)
                            }
                            context?.let { intent.setClass(it, ExamPassListActivity::class.java);it.startActivity(intent)}
                        }
                    }
                }
            }
        }
    }

    // A null examName becomes an empty string, and both ids are passed as Strings.
    private fun openExamPagingActivity(item: ExamStageItemInfo) {
        val matchName = item.examName ?: ""
        val matchId: String = item.examId.toString()
        val stageId: String = item.id.toString()
        ExamPagingActivity.openActivity(
                context,
                matchName,
                matchId,
                stageId
        )
    }

    // This holder adds nothing to BaseViewHolder.
    inner class ItemViewHolder(itemView: View) : BaseViewHolder(itemView)
}
