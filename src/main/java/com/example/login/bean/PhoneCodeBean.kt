/*
 * Holds a reply with message, integer code and a nested record of telephone, send id, counts and
 * validation code.
 */
package com.example.login.bean

import com.google.gson.annotations.SerializedName

data class PhoneCodeBean(
    @SerializedName(value = "msg", alternate = ["message"])
    var msg: String,
    val data: Data,
    var code: Int
) {
    data class Data(
        val blackCount: Int,
        val code: Int,
        val createTime: Any,
        val invalidCount: Int,
        val message: String,
        val sendId: String,
        val status: Any,
        val successCount: Int,
        val telephone: String,
        val validationCode: String
    )
}
