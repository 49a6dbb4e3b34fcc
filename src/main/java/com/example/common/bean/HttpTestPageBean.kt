/*
 * The payload is the question list itself, with no wrapper, unlike HttpExciseTestPageBean.
 */
package com.example.common.bean

/**
 * A man-machine or exam paper's big questions; Data is the same list wrapped, as exam pagers
 * answer.
 */
data class HttpTestPageBean(var msg: String, var code: Int, var data: MutableList<QuestionListBean>) {
    data class Data(var datums: MutableList<QuestionListBean>)
}
