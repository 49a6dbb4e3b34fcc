/*
 * Reply for a unit's lessons: msg and code, with the lessons in data.
 */
package com.example.open_main.bean

import com.example.common.bean.QuestionListBean

/**
 * The lessons (fourth level) of a textbook unit, a page at a time.
 */
data class BookFourBean(var msg: String, var code: Int, var data: Data) {
    /**
     * One page of lessons, in reply order.
     */
    data class Data(val list: List<Four>)

    /** A lesson: its paper and questions; isCanView is false for a paid lesson not bought. */
    data class Four(
        val id: String,
        val name: String,
        val learnNum: Int,
        val testPaperId: String,
        val classificationOneId: Int,
        val isCanView: Boolean,
        var selected: Boolean = false,
        val datums: List<QuestionListBean>
    )
}
