/*
 * Models a paged result of exam competition groups: a code and a msg wrap a Data object, which
 * holds the page's DataList entries beside its paging numbers.
 */
package com.example.open_main.bean

/**
 * @description: 考级竞赛组别
 */
data class ExamMatchBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * Keeps the entries of one page in list, with count, pageIndex and pageSize alongside.
     */
    data class Data(
        val count: Int,
        val list: List<DataList>,
        val pageIndex: Int,
        val pageSize: Int
    )

    /**
     * Describes one group entry. Only score and examCount are var, so they can change after
     * construction. Fields typed Any accept any non-null value.
     */
    data class DataList(
        val award: Int,
        val awardName: String,
        val backgroundImage: Any,
        val conditions: String,
        val cost: Double,
        val count: Int,
        val endTime: String,
        val examDuration: Int,
        val examId: Int,
        val examName: Any,
        val examStatus: Int,
        val examStatusTranslate: String,
        val examType: Int,
        val id: Int,
        val paperId: Int,
        val paperName: String,
        val promotionCriteria: Int,
        val remark: String,
        val stage: Int,
        val stageDate: Any,
        val stageId: Int,
        val stageName: String,
        val startTime: String,
        val status: Int,
        val studentId: Any,
        val totalScore: Int,
        val version: String,
        var score: String,
        var examCount:String
    )
}
