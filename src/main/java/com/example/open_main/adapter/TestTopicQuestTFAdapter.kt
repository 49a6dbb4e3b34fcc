/*
 * Renders true/false options and grades a tap on one of them. It follows the same click flow as
 * TestTopicQuestAdapter and reuses that adapter's ShouldRefreshLister, but it never marks rows as
 * right or wrong. Answers are compared as raw strings, without formatToNumAndLetter.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.main.R

class TestTopicQuestTFAdapter(val layoutres: Int) :
    BaseQuickAdapter<TestQuestionFour, BaseViewHolder>(layoutres) {
    var testQuestionThreeVO : TestQuestionThreeVO?= null
    private var canClick : Boolean = false
    var shouldRefreshLister : TestTopicQuestAdapter.ShouldRefreshLister ?= null
    var examType :Int = 0

    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionFour) {

            // The result icon is hidden for every row regardless of examType, since this adapter
            // has no marking branch.
            holder.setGone(R.id.right_btn, true)
        holder.setBackgroundResource(
            R.id.order_number,
            if (item.isselected) R.drawable.ov_blue else R.drawable.ov_tran_gray
        )
        holder.setTextColor(
            R.id.order_number,
            if (item.isselected) 0xffffffff.toInt() else 0xff333333.toInt()
        )

        holder.setText(R.id.tv_question, item.questionDescribe)
        holder.setText(R.id.order_number, item.option)
        holder.getView<RelativeLayout>(R.id.item_question_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps are ignored until setCanClick(true) is called and whenever examType is
                    // 1 or 2.
                    if (!canClick||examType == 2||examType == 1) {
                        return
                    }
                    data.forEach {
                        if (it.httpid == item.httpid) {
                            it.isselected = true
                            testQuestionThreeVO?.apply {
                                // The description is used as the answer, with the option label as
                                // the fallback when it is null or empty.
                                if (it.questionDescribe.isNullOrEmpty()) {
                                    studentAnswers = it.option
                                } else {
                                    studentAnswers = it.questionDescribe
                                }
                                // This is plain string equality, so the answer must match
                                // standardAnswer exactly to get correctType 1 and the full
                                // fraction.
                                if (standardAnswer == studentAnswers) {
                                    correctType = 1
                                    studentFraction = fraction
                                } else {
                                    correctType = 2
                                    studentFraction = 0.0
                                }
                                ansWerQuestion = true
                                // The shared VO, now holding the answer, correctness and fraction,
                                // is passed to the host before the list rebinds.
                                shouldRefreshLister?.refresh(testQuestionThreeVO!!)
                            }
                        } else {
                            it.isselected = false
                        }
                    }

                    notifyDataSetChanged()

                }
            })
    }




}
