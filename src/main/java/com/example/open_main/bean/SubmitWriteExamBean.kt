/*
 * Same fields as SubmitExamBean, except each record is a WriteRecord that can carry a score.
 */
package com.example.open_main.bean

data class SubmitWriteExamBean(
    val examId: Long,
    val number: Int,
    val paperId: Long,
    val records: List<WriteRecord>,
    val schoolId: Long,
    val stageId: Long,
    val examPaperId:String=""
){
    /**
     * score is the only var, so it can be set after construction; if omitted it takes its default.
     */
    data class WriteRecord(
        val fraction: String,
        val ownerAnswer: String,
        val standardAnswer:String,
        val testQuestionFourId: Int,
        val testQuestionOneId: Long,
        val testQuestionThreeId: Long,
        val topicType: String,
        val type: Int,
        val keyWords:String?
    ,var score:String=""
        )

}
