/*
 * Holds a reply with an integer code, an integer data value and a message.
 */
package com.example.open_main.bean

data class SubmitPaperBean(
    val code: Int,
    val data: Int,
    val msg: String
)
