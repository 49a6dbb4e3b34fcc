/*
 * Response envelope whose data holds a single wrongQuestionsNumber count.
 */
package com.example.open_main.bean

data class WrongNumBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val wrongQuestionsNumber: Int
    )
}
