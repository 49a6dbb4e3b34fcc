/*
 * Server envelope in which msg and code wrap the contact data.
 */
package com.example.login.bean

/**
 * The staff contact shown to students: the text to share and the QR image to add them.
 */
data class ServiceInfoBean(var msg: String, var code: Int, val data: Data) {
    data class Data(val shareText: String, val imgUrl: String)
}
