/*
 * Upload response holding a message, an integer code and string data.
 */
package com.example.open_main.bean.json

data class UploadBean(
    var msg: String,
    var code: Int,
    val data: String
)
