package com.example.common.bean

/**
 * The server's envelope: code 200 for success, msg, and the payload under data.
 */
data class Response<T>(val code: Int, val msg: String, val data: T)
