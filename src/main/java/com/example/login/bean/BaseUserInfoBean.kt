/*
 * Holds a response envelope of message, code and the student's profile, whose region, school,
 * grade and class fields each carry both an id and a display name.
 */
package com.example.login.bean

/**
 * The envelope's fields are var while Data's are val, so changing one profile field means building
 * a new Data, for example with copy(telephone = ...).
 */
data class BaseUserInfoBean(var msg: String, var code: Int, var data: Data) {
    /** The student's profile; telephone and the class are null until set. */
    data class Data(
        val avatar: String,
        val realname: String,
        val studentLd: String,
        val studentNo: Int,
        val telephone: String?,
        val parentTel: String,
        val regionProvinceCode: Int,
        val regionProvinceName: String,
        val regionCityCode: Int,
        val regionCityName: String,
        val regionDistrictId: Int,
        val regionDistrictName: String,
        val schoolId: Long,
        val schoolName: String,
        val gradeId: Long,
        val gradeName: String,
        val classesId2: String?,
        val classesName2: String?,
        val teacherName: String,
        val teacherTel: String
    )
}
