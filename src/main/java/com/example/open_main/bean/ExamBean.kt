/*
 * Holds one page of examination records together with an Int code and a message string. These data
 * classes carry values only and have no behaviour, and every property is non-nullable.
 */
package com.example.open_main.bean

data class ExamBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * Carries the records of one page alongside count, pageIndex and pageSize.
     */
    data class Data(
        val count: Int,
        val list: List<Examination>,
        val pageIndex: Int,
        val pageSize: Int
    )

    /**
     * pageIndex and pageSize here are typed Any, so they accept any non-null value, and callers
     * must cast before doing arithmetic on them.
     */
    data class Examination(
        val backgroundImage: String,
        val cost: Int,
        val endDate: String,
        val examDetail: String,
        val examName: String,
        val examType: Int,
        val examTypeTranslate: String,
        val id: Int,
        val notice: String,
        val nowExamStage: String,
        val pageIndex: Any,
        val pageSize: Any,
        val regionCityCode: Int,
        val regionCityName: String,
        val regionDistrictId: Int,
        val regionDistrictName: String,
        val regionProvinceCode: Int,
        val regionProvinceName: String,
        val remark: String,
        val stage: Int,
        val stageId: Int,
        val stageName: String,
        val stageTranslate: String,
        val startDate: String,
        val status: Int,
        val statusTranslate: String,
        val subjectId: Int,
        val subjectName: String,
        val version: String,
        val infoStatus: Int
    )
}
