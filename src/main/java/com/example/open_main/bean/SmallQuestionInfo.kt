package com.example.open_main.bean

/**
 * 小试牛刀 试题信息实体
 */
data class SmallQuestionInfo(
    val code: Int,
    val data: SmallQuestionItem?,
    val msg: String?,
    val dataMap: DataMap?
)
