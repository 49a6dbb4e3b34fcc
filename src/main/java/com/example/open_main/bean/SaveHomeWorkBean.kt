/*
 * Groups an assignment id, an answer time string and a list of per-item answer records.
 */
package com.example.open_main.bean

data class SaveHomeWorkBean(
    val assignId: Long,
    val records: List<Record>,
    val answerTime: String,
) {
    /**
     * Every field has a default, so a Record can be built empty and filled in later.
     */
    data class Record(
        var answer: String = "",
        var isPass: Int = 0,
        var score: Double = 0.0,
        var subjectSubId: Long = 0,
        var fraction: String = "",
        var type: String = "",
        var topicType: String = "",
        var testResult: String = "",
        var recordId: String = ""
    )
}
