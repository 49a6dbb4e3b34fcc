package com.example.login.bean

/**
 * Same msg and code envelope as BackInfoBean, but the payload is parsed into Data instead of a
 * string.
 */
data class BaseUserInfoBean(var msg: String, var code: Int, var data: Data)
