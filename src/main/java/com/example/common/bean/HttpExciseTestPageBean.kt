/*
 * Envelope whose question list sits one level down, under data.datums.
 */
package com.example.common.bean

/**
 * An exercise paper: its big questions, each with its small ones.
 */
data class HttpExciseTestPageBean(var msg: String, var code: Int, var data: Data) {
    data class Data(var datums: MutableList<QuestionListBean>)
}
