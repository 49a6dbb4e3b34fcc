/*
 * Single-field holder whose status string may be null.
 */
package com.example.open_main.bean

data class OrderInfo(
    val status: String?
)
