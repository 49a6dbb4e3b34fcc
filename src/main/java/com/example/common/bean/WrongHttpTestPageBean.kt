package com.example.common.bean

/**
 * One wrong question to redo.
 */
data class WrongHttpTestPageBean(var msg: String, var code: Int, var data: QuestionListBean)
