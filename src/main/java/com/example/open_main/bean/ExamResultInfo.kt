package com.example.open_main.bean

import java.io.Serializable

/**
 * @Description   成绩信息
 */
data class ExamResultInfo(
        val id: String?,
        val examStudentId: String?,
        val number: String?,
        val examId: String?,
        val examName: String?,
        val stageDetailId: String?,
        val grossScore: Double,
        val useDuration: String?,
        val createTime: String?,
        val examPaperId: Int,
        val testPaperId: String?,
        val isShow: Int
) : Serializable
