/*
 * Reply with a homework's result in data.
 */
package com.example.open_main.bean

import com.example.common.bean.QuestionListBean

/**
 * A homework's result: score, wrong answers, time taken, and each question (a big question with its
 * small ones).
 */
data class WorkResultBean(var msg: String, var code: Int, var data: Data) {
    /**
     * score is a Double and wrongCount an Int; quests is mutable.
     */
    data class Data(
        val assignClassesId: Long,
        val assignType: Int,
        val score: Double,
        val wrongCount: Int,
        val answerTimeName: String,
        val pass: Int,
        val quests: MutableList<QuestionListBean>
    ) {
        /**
         * Returns pass as given, an Int, not a Boolean.
         */
        fun isPass() = pass
    }
}
