/*
 * Holds a result made of a numeric code, a message and a Data wrapper. The Data wrapper's datums
 * list holds one Datum per record.
 */
package com.example.open_main.bean

data class KeyWordTwoBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val datums: List<Datum>
    )

    /**
     * Datum sits beside Data rather than inside it. classificationFourId and testQuestionOneId are
     * Strings, while the other ids are Int.
     */
    data class Datum(
        val classificationFourId: String,
        val testQuestionOneId: String,
        val classificationThreeId: Int,
        val classificationTwoId: Int,
        val createDate: Long,
        val deleteDate: Long,
        val id: Int,
        val isDeleted: Int,
        val studentId: Int,
        val testQuestionThreeId: Int,
        val type: Int,
        val unitName: String,
        val updateDate: Long
    )
}
