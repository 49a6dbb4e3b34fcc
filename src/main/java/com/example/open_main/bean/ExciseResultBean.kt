/*
 * Reply wrapping one exercise result.
 */
package com.example.open_main.bean

/**
 * The student's result in one exercise.
 */
data class ExciseResultBean(var msg: String, var code: Int, var data: Data) {
    /**
     * Scores are Float, the two counts are Int, and avgScore is a Double.
     */
    data class Data(
        val score: Float,
        val totalScore: Float,
        val passNumber: Int,
        val countNumber: Int,
        val avgScore: Double
    )
}
