/*
 * Response envelope with a status code, message and a list of id–name entries.
 */
package com.example.open_main.bean

data class WrongBigQuestionBean(
    val code: Int,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val id: Int,
        val name: String
    )
}
