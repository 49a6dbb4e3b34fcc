/*
 * Envelope parsed from the server. LoginPresent.saveLogin copies the token and most student fields
 * into preferences, and isImprove decides the next screen.
 */
package com.example.login.bean

/**
 * Answer to a login or a token refresh: the token and the student it belongs to. isImprove is 0
 * while the profile is incomplete.
 */
data class UserInfoBean(var msg: String, var code: Int, val data: Data) {
    data class Data(val token: String, val studentDTO: StudentDTO)

    data class StudentDTO(
        val id: Long,
        val realname: String,
        val isOverdue: String,
        val avatar: String,
        val suiteEndTime: String,
        val isImprove: Int
    )
}
