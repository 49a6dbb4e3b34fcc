/*
 * Displays each option's description and label with no click handling or selection state, so the
 * rows are read-only.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.main.R

class TestTopicTAbleSelectAdapter(val layoutres: Int) :
    BaseQuickAdapter<TestQuestionFour, BaseViewHolder>(layoutres) {


    override fun convert(holder: BaseViewHolder, item: TestQuestionFour) {
        holder.setText(R.id.tv_question, item.questionDescribe)
        holder.setText(R.id.order_number, item.option)

    }

}
