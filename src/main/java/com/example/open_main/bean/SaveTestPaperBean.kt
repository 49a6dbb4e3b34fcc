/*
 * Carries a code, an Int data value and a message; it and its nested Data class are both
 * Serializable.
 */
package com.example.open_main.bean

import java.io.Serializable

data class SaveTestPaperBean(
    val code: Int,
    val data: Int,
    val msg: String,
):Serializable{
    /**
     * Only the fields from totalScore onward are var and can change after construction.
     */
    data class Data(
        val avgScore: Double,
        val id: String,
        val jiGe: Int,
        val totalNum: Int,
        var totalScore: Double,
        var testPaperId: String,
        var testScore: Double,
        var classificationFourId: String,
        var number: String
    ) : Serializable
}
