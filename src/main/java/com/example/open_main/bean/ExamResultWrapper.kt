package com.example.open_main.bean

/**
 * @Description   成绩信息
 */
data class ExamResultWrapper(
        val maxScore: String?,
        val list: List<ExamResultInfo>?
)
