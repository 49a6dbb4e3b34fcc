/*
 * Holds a numeric code, a message string and an untyped data value.
 */
package com.example.open_main.bean

data class DeleteWrongListBean(
    val code: Int,
    val data: Any,
    val msg: String
)
