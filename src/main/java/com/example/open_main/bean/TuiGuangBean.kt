/*
 * Holds a response made of a numeric code, a message and one nested Data record describing a
 * user's profile: school, class, grade, region, teacher and login details. Both classes are data
 * classes with read-only properties, so equality, hashing and copy cover every listed field.
 */
package com.example.open_main.bean

/**
 * Every property is non-nullable, so each one must be supplied whenever this class is constructed.
 */
data class TuiGuangBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * Each region level pairs a name with a code or id; classesId and id are Long, while the other
     * ids are Int.
     */
    data class Data(
        val avatar: String,
        val classesId: Long,
        val classesName: String,
        val classesNo: String,
        val engine: Int,
        val generalizeCode: String,
        val generalizeName: String,
        val gradeId: Int,
        val gradeName: String,
        val id: Long,
        val isDisable: Int,
        val isImprove: Int,
        val isOverdue: String,
        val password: String,
        val realname: String,
        val regionCityCode: Int,
        val regionCityName: String,
        val regionDistrictId: Int,
        val regionDistrictName: String,
        val regionProvinceCode: Int,
        val regionProvinceName: String,
        val schoolId: Int,
        val schoolName: String,
        val status: Int,
        val studentLd: String,
        val suiteId: Int,
        val teacherId: Int,
        val teacherName: String,
        val teacherTel: String,
        val telephone: String,
        val version: String
    )
}
