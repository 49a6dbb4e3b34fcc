package com.example.common.bean

/**
 * An answer that only says whether the request went through (code 200) and why not (msg).
 */
data class ResultBean(val code: Int, val msg: String, val data: Any?)
