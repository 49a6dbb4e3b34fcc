package com.example.open_main.bean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionThreeVO

/**
 * One page of a word homework: a word type and its questions, with the list that shows them.
 */
data class HomeWorkSmallTransBean(
    val type: String,
    val data: List<TestQuestionThreeVO>,
    var testadapter: BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>? = null
)
