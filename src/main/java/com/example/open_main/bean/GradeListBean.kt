/*
 * Models a grade-list response for Gson. It is an envelope of msg, code and a list of Data
 * entries, with Dautm grades that each own a GradeClass list. Every model keeps a mutable selected
 * flag.
 */
package com.example.open_main.bean

import com.google.gson.annotations.SerializedName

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
        val version: String,
        var id: Int,
        var name: String,
        var selected: Boolean = false,
        var topicsNum: String = "",
        val isUsed: String = ""
    )

    /**
     * The gradeName field reads from either a gradeName or a name JSON key, and is always written
     * back as gradeName.
     */
    data class Dautm(
        var selected: Boolean = false,
        @SerializedName(value = "gradeName", alternate = ["name"])
        var gradeName: String,
        var gradeClassList: List<GradeClass>,
        var gradeId: String,
        var schoolId: String,
        var teachingEditionId: String
    )

    data class GradeClass(
        var selected: Boolean = false,
        var gradeClassesId: String,
        var gradeClassesName: String,
        var schoolId: String
    )
}
