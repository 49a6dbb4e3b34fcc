/*
 * Response wrapper whose data payload stays untyped as Any.
 */
package com.example.open_main.bean

data class ReMoveWrongKeyBean(
    val code: Int,
    val data: Any,
    val msg: String
)
