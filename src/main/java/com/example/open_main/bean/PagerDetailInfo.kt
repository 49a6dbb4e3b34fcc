/*
 * Immutable value holding identifier, count, time and score fields; testPaperName and notice are
 * the only fields that may be null.
 */
package com.example.open_main.bean

data class PagerDetailInfo(
    val id: Int,
    val gradeId: Int,
    val examId: Int,
    val stageDetailId: Int,
    val testPaperId: Int,
    val testPaperName: String?,
    val type: Int,
    val quantity: Int,
    val time: Int,
    val score: Double,
    val count: Int,
    val notice: String?
)
