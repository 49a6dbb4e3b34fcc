package com.example.open_main.bean

/**
 * The answer to a login or a token refresh, as the login package reads it.
 */
typealias UserInfoBean = com.example.login.bean.UserInfoBean
