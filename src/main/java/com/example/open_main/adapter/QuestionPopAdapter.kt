/*
 * Adapter for TestQuestionFour rows that holds a TestQuestionThreeVO, an exam type, a click flag
 * set through setCanClick and a refresh listener, all supplied by callers; convert sets no views.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO

class QuestionPopAdapter(layoutres: Int) :
    BaseQuickAdapter<TestQuestionFour, BaseViewHolder>(layoutres, null) {
    var testQuestionThreeVO: TestQuestionThreeVO? = null
    var examType: Int = 0
    private var canClick = false

    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    var shouldRefreshLister: TestTopicQuestAdapter.ShouldRefreshLister? = null
    override fun convert(holder: BaseViewHolder, item: TestQuestionFour) {

    }
}
