/*
 * Pure data holder for a submitted paper: classificationFourId may be null, and paperId is the
 * only top-level property that can be reassigned, defaulting to empty while number and records
 * must always be given.
 */
package com.example.open_main.bean

/**
 * 试卷
 */
data class CommitTestPaperBean(
        val classificationFourId: Int?,
        val number: Int,
        val records: List<Record>,
        var paperId: String = ""
) {
    /**
     * Every property is a var with a default; fraction and score are Strings, so arithmetic needs
     * parsing first.
     */
    data class Record(
            var answerTime: String = "",
            var fraction: String = "", //  本题分数
            var ownerAnswer: String = "", //  作答的答案
            var standardAnswer: String = "", //  标准答案
            var testQuestionOneId: Int = 0, //  题目Id
            var testQuestionThreeId: Int = 0, //  专项原题Id
            var topicType: String = "",
            var type: Int = 0,
            var score: String = "",// 总分
            var recordId: String = ""// 当前的题目答题记录id
    )
}
