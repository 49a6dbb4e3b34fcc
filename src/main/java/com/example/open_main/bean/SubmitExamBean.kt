/*
 * Immutable holder for an exam submission: exam, paper, school and stage ids, a count, and one
 * Record per question.
 */
package com.example.open_main.bean

data class SubmitExamBean(
    val examId: Long,
    val number: Int,
    val paperId: Long,
    val records: List<Record>,
    val schoolId: Long,
    val stageId: Long,
    val examPaperId:String=""
){
    /**
     * Pairs ownerAnswer with standardAnswer as plain strings; only keyWords may be null.
     */
    data class Record(
        val fraction: String,
        val ownerAnswer: String,
        val standardAnswer:String,
        val testQuestionFourId: Int,
        val testQuestionOneId: Long,
        val testQuestionThreeId: Long,
        val topicType: String,
        val type: Int,
        val keyWords:String?
    )

}
