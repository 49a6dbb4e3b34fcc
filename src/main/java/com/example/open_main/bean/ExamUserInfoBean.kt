/*
 * Plain data holders with no logic: an outer envelope of numeric code, message and one nested
 * record, and that record of a student's exam, school, region and teacher details.
 */
package com.example.open_main.bean

/**
 * Being a data class, equality, hashCode and copy cover all three properties; data is non-null, so
 * a value must always be supplied.
 */
data class ExamUserInfoBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * Only count, updateTime and examNo accept null; examStatus is typed Any, so it takes a value
     * of any type.
     */
    data class Data(
        val avatar: String,
        val classisId: Int,
        val classisName: String,
        val count: String?,
        val examId: Int,
        val examName: String,
        val examStatus: Any,
        val gradeId: Int,
        val gradeName: String,
        val id: Long,
        val pid: String,
        val realname: String,
        val regionCityCode: Int,
        val regionCityName: String,
        val regionDistrictId: Int,
        val regionDistrictName: String,
        val regionProvinceCode: Int,
        val regionProvinceName: String,
        val schoolId: Int,
        val schoolName: String,
        val stageDetailId: Int,
        val stageName: String,
        val status: Int,
        val studentId: Long,
        val teacherName: String,
        val teacherPhone: String,
        val telephone: String,
        val version: String,
        val cost: Double,
        val updateTime: String?,
        val examNo: String?,
        val flagJoin: Int
    )
}
