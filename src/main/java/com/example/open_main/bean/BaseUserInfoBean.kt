/*
 * Holds a basic user-info response: a message, an integer code and a nested Data record of profile
 * fields. Being data classes, both get generated equals, hashCode, toString and copy, and msg,
 * code and data can be reassigned.
 */
package com.example.open_main.bean

/**
 * 作用：基础用户信息
 */
data class BaseUserInfoBean(
    var msg: String,
    var code: Int,
    var data: Data
) {
    /**
     * Every field is declared non-nullable, so none can hold null. Only httpHeadPic is a var, and
     * parentId is typed Any.
     */
    data class Data(
        var httpHeadPic: String,
        val avatar: String,
        val classesId: Long,
        val classesName: String,
        val engine: Int,
        val gradeId: Int,
        val gradeName: String,
        val id: Long,
        val isImprove: Int,
        val parentId: Any,
        val parentName: String,
        val parentTel: String,
        val realname: String,
        val regionCityCode: Int,
        val regionCityName: String,
        val regionDistrictId: Int,
        val regionDistrictName: String,
        val regionProvinceCode: Int,
        val regionProvinceName: String,
        val schoolId: Int,
        val schoolName: String,
        val sex: Int,
        val status: Int,
        val studentLd: String,
        val studentNo: Int,
        val teacherId: Int,
        val teacherName: String,
        val teacherTel: String,
        val telephone: String,
        val username: String
    )
}
