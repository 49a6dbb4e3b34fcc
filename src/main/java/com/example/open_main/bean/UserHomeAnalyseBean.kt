/*
 * Holds a response with a status code, a message and a nested Data record, all as immutable data
 * classes with generated equals, hashCode, copy and toString.
 */
package com.example.open_main.bean

data class UserHomeAnalyseBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * Most fields are typed Any, so readers must check or cast them before use; only allScore,
     * avgScore, content, passCount, studentId and wrongCount have fixed types.
     */
    data class Data(
        val allCount: Any,
        val allScore: Double,
        val avatar: Any,
        val avgScore: Double,
        val avgTime: Any,
        val avgTimeName: Any,
        val classificationFourId: Any,
        val classificationFourName: Any,
        val content: String,
        val countNumber: Any,
        val createTime: Any,
        val finishCount: Any,
        val maxScore: Any,
        val nowTime: Any,
        val nowTimeName: Any,
        val number: Any,
        val paperId: Any,
        val paperName: Any,
        val passCount: Int,
        val passNumber: Any,
        val passScore: Any,
        val score: Any,
        val sortId: Any,
        val studentId: Long,
        val studentName: Any,
        val topicType: Any,
        val totalScore: Any,
        val wrongCount: Int
    )
}
