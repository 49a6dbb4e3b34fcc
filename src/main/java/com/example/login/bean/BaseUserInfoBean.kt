package com.example.login.bean

import com.example.open_main.bean.BaseUserInfoBean.Data

/**
 * Same msg and code envelope as BackInfoBean, but the payload is parsed into Data instead of a
 * string.
 */
data class BaseUserInfoBean(var msg: String, var code: Int, var data: Data)
