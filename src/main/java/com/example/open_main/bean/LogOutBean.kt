/*
 * Carries a code and a message with a non-null data payload typed only as Any.
 */
package com.example.open_main.bean

data class LogOutBean(
    val code: Int,
    val `data`: Any,
    val msg: String
)
