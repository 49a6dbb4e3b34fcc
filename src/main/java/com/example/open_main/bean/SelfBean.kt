/*
 * Models a response envelope with an integer code, a message and a nested Data record holding one
 * student's scores, timing, ranking and paper fields.
 */
package com.example.open_main.bean

data class SelfBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * avgTimeName is the only var here, so it alone can be reassigned after construction; fields
     * typed Any carry no fixed type and need a cast before use.
     */
    data class Data(
        val avatar: String,
        val avgScore: Double,
        var avgTimeName: String,
        val avgTime: Double,
        val classificationFourId: Any,
        val classificationFourName: Any,
        val countNumber: Any,
        val createTime: Any,
        val number: Int,
        val paperId: Any,
        val paperName: Any,
        val passNumber: Any,
        val passScore: Any,
        val score: Double,
        val sortId: Int,
        val studentId: Long,
        val studentName: String,
        val totalScore: Double
    )
}
