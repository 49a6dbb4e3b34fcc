/*
 * Reply listing the readings of a book; data itself is the list.
 */
package com.example.open_main.bean

/**
 * The readings (papers) of a book, which the reading screens open.
 */
data class GetReadBean(var msg: String, var code: Int, var data: MutableList<Data>) {
    /**
     * One reading; ExerciseFragment opens the first one with its classificationOneId.
     */
    data class Data(
        val id: String,
        val title: String,
        val titleDescribe: String,
        val testPaperId: String,
        val classificationOneId: Int,
        val type: Int
    )
}
