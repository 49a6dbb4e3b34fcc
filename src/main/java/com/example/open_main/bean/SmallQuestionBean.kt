/*
 * Response wrapper holding a status code, a message, and one page of TestQuestionThreeVO items
 * with their total count.
 */
package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

data class SmallQuestionBean(
    val code: Int,
    val `data`: Data,
    val msg: String
){
    data class Data(
        val count: Int,//总数
        val list: List<TestQuestionThreeVO>,//小试试试题信息
        val pageIndex: Any,
        val pageSize: Any
    )
}
