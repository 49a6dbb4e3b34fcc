/*
 * Holds an exam pass record as immutable values: an outer object with a numeric code, a message
 * and one nested Data record with student, school, region, class and exam details.
 */
package com.example.open_main.bean

/**
 * Every property is a non-null val, so an instance cannot be built without data and msg, and the
 * generated equals and copy use all three.
 */
data class ExamPassInfoBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * Fields typed Any are non-null but untyped, so readers must check or cast them before use;
     * studentId alone is a Long, unlike the Int ids.
     */
    data class Data(
        val avatar: String,
        val classisId: Int,
        val classisName: String,
        val count: Int,
        val examId: Int,
        val examName: String,
        val examStatus: Int,
        val examStatusName: String,
        val gradeId: Int,
        val gradeName: String,
        val id: Int,
        val illustrate: Any,
        val minuteTime: Any,
        val name: Any,
        val paperId: Any,
        val paperType: Any,
        val passRate: Any,
        val pid: String,
        val previewSeconds: Any,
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
        val topicsNum: Any,
        val totalScore: Any,
        val type: Any,
        val version: String
    )
}
