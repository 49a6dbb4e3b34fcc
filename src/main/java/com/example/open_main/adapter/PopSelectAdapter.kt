/*
 * Shows one question as a dropdown row: its number from sort, the current answer, and on tap a
 * popup listing the option strings in listFour. A pick writes the answer, correctness, score and
 * answered flag into testQuestionThreeVO, tells shouldRefreshLister, and redraws the list. Taps do
 * nothing until setCanClick(true) is called, and nothing when examType is 2. The popup and the
 * default text use listFour, not the adapter's own data.
 */
package com.example.open_main.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.main.R
import com.example.open_main.pop.PopWindowHelper

class PopSelectAdapter(val layoutres: Int): BaseQuickAdapter<TestQuestionFour,BaseViewHolder>(layoutres){
    /**
     * Must hold the options in the order the popup shows them, since the popup index is used to
     * look them up here.
     */
    var listFour: MutableList<TestQuestionFour> = mutableListOf()
    private var canClick = false
    var shouldRefreshLister: TestTopicQuestAdapter.ShouldRefreshLister? = null
    var testQuestionThreeVO: TestQuestionThreeVO? = null
    var examType = 0

    var sort: Int = 0

    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    /**
     * The array keeps the order of the list, so popup position i maps back to list[i].
     */
    fun convertToArray(list: MutableList<TestQuestionFour>): Array<String> {
        val array = Array(list.size) { "" }
        var index = 0
        for (i in list) {
            array[index] = i.option
            index++
        }
        return array
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionFour) {
        // The stored answer is read on every bind, so the row always shows the state of the shared
        // value object.
        val checkOption = testQuestionThreeVO?.studentAnswers

        holder.getView<TextView>(R.id.tv_task_read_index).text = "$sort."
        // Without an answer yet, show the first option (or "A" when there are none)
        holder.getView<TextView>(R.id.tv_task_read_options).text = if (checkOption.isNullOrBlank()) {
            if (listFour.isNotEmpty())listFour[0].option else "A"
        } else {
            checkOption
        }
        holder.getView<LinearLayout>(R.id.ll_options).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
               if (canClick){
                   if (examType != 2){
                       PopWindowHelper.showPopInRecycler(context,p0!!, convertToArray(listFour)) { str ->
                           if (listFour.size>str){
                               val four = listFour[str]
                               testQuestionThreeVO?.apply {
                                   // Stores the description when it has one, otherwise the option
                                   // letter. For example, option "B" with description "blue"
                                   // stores "blue", and that string is then compared with
                                   // standardAnswer.
                                   if (four.questionDescribe.isNullOrEmpty()){
                                       studentAnswers = four.option
                                   }else{
                                       studentAnswers = four.questionDescribe
                                   }
                                   // A correct answer scores the full fraction. Any other string,
                                   // including a differently cased one, gets type 2 and 0.0.
                                   correctType = if (standardAnswer == studentAnswers) 1 else 2
                                   studentFraction = if (correctType==1){
                                       fraction
                                   }else{
                                       0.0
                                   }
                                   ansWerQuestion = true
                                   // Runs only inside apply, so nothing is reported when no value
                                   // object was set.
                                   shouldRefreshLister?.refresh(testQuestionThreeVO!!)
                               }
                               // Rebinding makes the row show the new studentAnswers.
                               notifyDataSetChanged()
                           }
                       }
                   }
               }
            }

        })
    }
}
