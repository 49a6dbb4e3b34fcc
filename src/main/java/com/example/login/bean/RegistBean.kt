package com.example.login.bean

/**
 * Answer to registering: the new account's token and whether its profile is complete.
 */
data class RegistBean(var msg: String, var code: Int, val data: UserInfoBean.Data?)
