/*
 * Describes one row of a multi-type list, where itemType picks the row's type and the nullable
 * fields carry whichever data that type uses.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.common.bean.TestQuestionThreeVO

data class TeachTestTypeBean (
    override val itemType: Int = 0,
    var item: GradeListBean.Data? = null,
    var selectQuestion: MutableList<TestQuestionThreeVO>? = null,
    var selectBigQuestion: MutableList<QuestionListBean>? = null,
    var testadapter: BaseMultiItemQuickAdapter<TestQuestionThreeVO, BaseViewHolder>? = null,
) : MultiItemEntity {
    /**
     * itemType defaults to 0, which equals TEACHER_TYPE, so a bean built without an itemType is of
     * that type.
     */
    companion object {
        const val TEACHER_TYPE = 0//年级
        const val SINGLE_WORD = 1//单个字
        const val SENTENCE = 2//词句
        const val TEXT = 3//语篇
        const val LISTENER = 4//听
        const val SPEAK = 5//说
        const val WRITE = 6//写
        /**
         * MAN_MACHINE_TITLE and MAN_MACHINE are separate types, so a title row and its
         * selected-question rows can be told apart.
         */
        const val MAN_MACHINE_TITLE = 7//人机对话标题
        const val MAN_MACHINE = 8//人机对话选中题目
    }
}
