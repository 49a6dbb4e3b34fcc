/*
 * Carries a server reply's message, numeric code and a single string payload.
 */
package com.example.login.bean

data class BackInfoBean(var msg: String, var code: Int, var data: String)
