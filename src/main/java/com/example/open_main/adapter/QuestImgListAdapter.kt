/*
 * Shows a list of image options. Each row has a Glide-loaded picture, an option label styled by
 * isselected and, when examType is 2, a right or wrong marker. In that mode the standard answer
 * gets the right icon, a wrong student choice gets the wrong icon, and every other row hides the
 * marker. Taps act only when canClick is true and examType is neither 1 nor 2. The tapped option,
 * matched by httpid, becomes selected, the shared testQuestionThreeVO gets the answer, correctness
 * and score, shouldRefreshLister is told and the list redraws.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.main.R

class QuestImgListAdapter(layoutres: Int): BaseQuickAdapter<TestQuestionFour,BaseViewHolder>(layoutres){
    private var canClick = false
    var testQuestionThreeVO: TestQuestionThreeVO? = null
    var shouldRefreshLister: TestTopicQuestAdapter.ShouldRefreshLister? = null
    fun setCanClick(canclick: Boolean){
        canClick = canclick
    }
    var examType: Int = 0
    override fun convert(holder: BaseViewHolder, item: TestQuestionFour) {
        // Example with student "A" and standard "B": row A shows the wrong icon, row B the right
        // icon, and the other rows hide it. With student "B" and standard "B", only row B shows
        // the right icon.
        if (examType==2){
            if (testQuestionThreeVO != null){
                val test = testQuestionThreeVO!!
                when{
                    // This is the row the student chose, so its marker shows whether that choice
                    // was correct.
                    test.studentAnswers == item.option ->{
                        when{
                            test.studentAnswers == test.standardAnswer ->{
                                holder.setGone(R.id.right_btn,false)
                                holder.setImageResource(R.id.right_btn,R.mipmap.jiexi_right)
                            }
                            else ->{
                                holder.setGone(R.id.right_btn,false)
                                holder.setImageResource(R.id.right_btn,R.mipmap.jiexi_wrong)
                            }
                        }
                    }
                    else->{
                        // On a row the student did not choose, a marker appears only when that row
                        // holds the correct answer.
                        when{
                            item.option == test.standardAnswer ->{
                                holder.setGone(R.id.right_btn,false)
                                holder.setImageResource(R.id.right_btn,R.mipmap.jiexi_right)
                            }
                            else ->{
                                holder.setGone(R.id.right_btn,true)
                            }
                        }
                    }
                }
            }
        }
        else{
            // Outside review mode the marker is always hidden, whatever the answer state.
            holder.setGone(R.id.right_btn,true)
        }
        Glide.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.img_icon))
        // A selected option gets a blue background with white text. Others get a grey background
        // with text of 0xFF666666.
        holder.setBackgroundResource(R.id.select_option,
            if (item.isselected)R.drawable.ov_blue
            else R.drawable.ov_tran_gray)
        holder.setTextColor(R.id.select_option,
            if (item.isselected)(0xFFFFFFFF).toInt()
            else (0xFF666666).toInt()
            )
        holder.setText(R.id.select_option,item.option)
        holder.getView<RelativeLayout>(R.id.item_question_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (canClick){
                    if (examType != 2){
                        if (examType != 1) {
                            // Walks the whole list so that every row whose httpid differs from the
                            // tapped item is cleared. Each row with a matching httpid is selected,
                            // and the value object is updated once for each such row.
                            data.forEach{four->
                                if (four.httpid == item.httpid){
                                    four.isselected = true
                                    // The answer is the option letter alone. correctType is 1 with
                                    // the full fraction when it equals standardAnswer, otherwise 2
                                    // with 0.0.
                                    testQuestionThreeVO?.let {vo ->
                                        vo.studentAnswers = four.option
                                        vo.correctType = if (vo.standardAnswer == vo.studentAnswers) 1 else 2
                                        vo.studentFraction = if (vo.correctType==1){
                                            vo.fraction
                                        }else{
                                            0.0
                                        }
                                        vo.ansWerQuestion = true
                                        // Tells the listener while the loop is still running, once
                                        // for each matching row and before the list is redrawn.
                                        shouldRefreshLister?.refresh(testQuestionThreeVO!!)
                                    }
                                }else{
                                    four.isselected = false
                                }
                            }
                            // Rebinds every row so the new isselected flags update the label
                            // backgrounds and text colours.
                            notifyDataSetChanged()
                        }
                    }
                }
            }

        })
    }
}
