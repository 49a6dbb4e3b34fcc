/*
 * Pairs a testPaperId with a classificationOneId as a read-only value, with equality and copy
 * generated by data class.
 */
package com.example.open_main.bean

data class DataMap(
    val testPaperId: Int,
    val classificationOneId: Int
)
