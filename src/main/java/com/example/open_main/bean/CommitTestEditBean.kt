/*
 * Pure data holder for one test submission: top-level totals and ids are read-only vals, while
 * each question entry in the list is mutable, and no methods beyond data-class ones exist.
 */
package com.example.open_main.bean

/**
 * testQuestionThreeList has no default, so every construction must supply it, even empty.
 */
data class CommitTestEditBean(
        val correctNum: Int = 0,
        val secondsAnswer: Int = 0,
        val testPaperId: Int = 0,
        val testQuestionThreeList: List<TestQuestionThree>,
        val testScore: Double = 0.0,
        val testType: Int = 0,
        val wrongNum: Int = 0
) {
    /**
     * Every property is a var with a zero or empty default, so an entry can be built blank and
     * filled field by field.
     */
    data class TestQuestionThree(
            var correctType: Int = 0,
            var studentAnswers: String = "",
            var studentFraction: Double = 0.0,
            var studentMp3Url: String = "",
            var testQuestionThreeId: Int = 0,
            var testQuestionType: Int = 0,
            var testQuestionOneId: Int = 0
    )
}
