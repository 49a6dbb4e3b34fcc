/*
 * Renders the answer options of one question and turns a tap into a graded answer. The adapter
 * shares a TestQuestionThreeVO with its host: each tap writes the student's answer, correctness
 * and fraction into it and passes it back through ShouldRefreshLister. When examType is 2, every
 * row is coloured against the VO's standardAnswer and studentAnswers. setCanClick(true) must be
 * called before taps do anything, and taps never act for examType 1 or 2. Each tap updates every
 * item's isselected flag and rebinds the whole list.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.ktx.formatToNumAndLetter
import com.example.main.R

class TestTopicQuestAdapter(val layoutres: Int) :
    BaseQuickAdapter<TestQuestionFour, BaseViewHolder>(layoutres) {
    /**
     * The question being answered; clicks write into it and the examType 2 marking reads from it,
     * so both do nothing while it is null.
     */
    var testQuestionThreeVO : TestQuestionThreeVO ?= null
    /**
     * Starts false, so every tap is ignored until setCanClick(true) is called.
     */
    private var canClick : Boolean = false
    var shouldRefreshLister : ShouldRefreshLister ?= null
    var examType :Int = 0

    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionFour) {

        // Only examType 2 marks rows as right or wrong; every other type just hides the result
        // icon.
        if (examType == 2) {
            testQuestionThreeVO?.apply {
                val questionDescribe = item.questionDescribe
                val option = item.option
                val studentAnswer = studentAnswers
                val questionDescribePro = formatToNumAndLetter(questionDescribe)
                val optionPro = formatToNumAndLetter(option)
                val studentAnswerPro = formatToNumAndLetter(studentAnswer)
                // Reads: (matches the description or matches the option) and the answer is
                // non-blank. A blank answer never marks a row as picked.
                if ((studentAnswerPro == questionDescribePro || studentAnswerPro == optionPro) && studentAnswerPro.isNotBlank()) {
                    if (studentAnswerPro == formatToNumAndLetter(standardAnswer)) {
                        holder.setBackgroundResource(R.id.item_question_list, R.drawable.corne_green_3)
                        holder.setGone(R.id.right_btn, false)
                        holder.setImageResource(R.id.right_btn, R.mipmap.jiexi_right)
                    }else{
                        holder.setBackgroundResource(R.id.item_question_list, R.drawable.corne_orange_3)
                        holder.setGone(R.id.right_btn, false)
                        holder.setImageResource(R.id.right_btn, R.mipmap.jiexi_wrong)
                    }
                }else if (item.questionDescribe == standardAnswer ||item.option == standardAnswer) {
                    holder.setBackgroundResource(R.id.item_question_list, R.drawable.corne_green_3)
                    holder.setGone(R.id.right_btn, false)
                    holder.setImageResource(R.id.right_btn, R.mipmap.jiexi_right)
                } else  {
                    // A resource of 0 clears the background, so a recycled view keeps no colour
                    // from an earlier row.
                    holder.setBackgroundResource(R.id.item_question_list, 0)
                    holder.setGone(R.id.right_btn, true)
                }
            }
        }else{
            holder.setGone(R.id.right_btn, true)
        }
        // Set on every bind, selected or not, so recycled holders never keep the blue circle from
        // another row.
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
                    // The early return blocks taps until answering is enabled and while examType
                    // is 1 or 2.
                    if (!canClick||examType == 2||examType == 1) {
                        return
                    }
                    // Every item whose httpid equals the tapped one is selected and every other
                    // item is cleared, so the choice is single-select by httpid.
                    data.forEach {
                        if (it.httpid == item.httpid) {
                            it.isselected = true
                            testQuestionThreeVO?.apply {
                                // The answer is the option's description, and falls back to its
                                // option label when the description is null or empty.
                                if (it.questionDescribe.isNullOrEmpty()) {
                                    studentAnswers = it.option
                                } else {
                                    studentAnswers = it.questionDescribe
                                }
                                // Both sides pass through formatToNumAndLetter before comparing. A
                                // match gives correctType 1 and the full fraction, and a mismatch
                                // gives correctType 2 and 0.0.
                                if (formatToNumAndLetter(standardAnswer) == formatToNumAndLetter(studentAnswers)) {
                                    correctType = 1
                                    studentFraction = fraction
                                } else {
                                    correctType = 2
                                    studentFraction = 0.0
                                }
                                ansWerQuestion = true
                                // Inside apply the receiver is the non-null VO, so the !! holds;
                                // the host receives the updated object after each graded tap.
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

    /**
     * Callback through which the adapter hands the updated TestQuestionThreeVO back to its host
     * after each graded tap.
     */
    interface ShouldRefreshLister{
        fun refresh(testQuestionThreeVO: TestQuestionThreeVO)
    }


}
