/*
 * Holds a reply carrying message, string code and a list of grades with id, name and status.
 */
package com.example.login.bean

data class GradeListBean(
    var msg: String,
    var code: String,
    val data: List<Data>
) {
    data class Data(
        val createTime: String,
        val gradeId: Int,
        val gradeName: String,
        val status: Boolean,
        val version: String
    )
}
