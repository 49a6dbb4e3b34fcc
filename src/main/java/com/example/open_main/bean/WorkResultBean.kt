package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

/**
 * A homework's result: score, wrong answers, time taken, and each question.
 */
data class WorkResultBean(var msg: String, var code: Int, var data: Data) {
    data class Data(
        val assignClassesId: Long,
        val assignType: Int,
        val score: Double,
        val wrongCount: Int,
        val answerTimeName: String,
        val pass: Int,
        val quests: MutableList<TestQuestionThreeVO>
    ) {
        fun isPass() = pass
    }
}
