/*
 * Models a paged response as immutable data classes: code and msg wrap Data, which carries count,
 * pageIndex, pageSize and a list of PassList rows.
 */
package com.example.open_main.bean

data class ExamPassListBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * No field here is nullable or defaulted, so every value must be supplied at construction.
     */
    data class Data(
        val count: Int,
        val list: List<PassList>,
        val pageIndex: Int,
        val pageSize: Int
    )

    /**
     * Each row has only non-null fields; count is typed Any, so it accepts any non-null value and
     * needs a cast before numeric use.
     */
    data class PassList(
        val avatar: String,
        val classisId: Int,
        val classisName: String,
        val count: Any,
        val examId: Int,
        val examName: String,
        val examStatus: Int,
        val gradeId: Int,
        val gradeName: String,
        val id: Int,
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
        val isPromotion: Int,
        val isMine: Int
    )
}
