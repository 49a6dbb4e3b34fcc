/*
 * Generic response holding a message, a numeric status code and a string payload.
 */
package com.example.open_main.bean

data class BackInfoBean(
    var msg: String,
    var code: Int,
    var data: String
)
