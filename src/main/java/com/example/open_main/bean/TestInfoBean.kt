/*
 * Reply describing a homework or paper before it starts.
 */
package com.example.open_main.bean

/**
 * A homework or paper before it starts: its name, time, questions, marks and how often it may be
 * done.
 */
data class TestInfoBean(var msg: String, var code: Int, var data: Data) {
    /**
     * Most paper fields appear both here and in paper; illustrate may be null, and passRate is
     * text, not a number.
     */
    data class Data(
        val name: String,
        val illustrate: String?,
        val minuteTime: Int,
        val topicsNum: Int,
        val totalScore: Int,
        val number: Int,
        val paperId: String,
        val type: Int,
        val classificationFourId: Int,
        val examId: Int,
        val schoolId: Int,
        val stageDetailId: Int,
        val passRate: String,
        val previewSeconds: Int,
        val paper: Paper
    )

    /**
     * The paper's own copy of name, time, question count, marks and pass rate.
     */
    data class Paper(
        val name: String,
        val illustrate: String?,
        val minuteTime: Int,
        val topicsNum: Int,
        val totalScore: Int,
        val type: Int,
        val passRate: String,
        val previewSeconds: Int
    )
}
