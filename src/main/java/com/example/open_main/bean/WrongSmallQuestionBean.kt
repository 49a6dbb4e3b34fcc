/*
 * Response envelope whose data is a plain list of TestQuestionThreeVO items, while nested Data
 * describes a paged shape with count and list.
 */
package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

data class WrongSmallQuestionBean(
    val code: Int,
    val data: List<TestQuestionThreeVO>,
    val msg: String
) {
    data class Data(
        val count: Int,
        val list: List<TestQuestionThreeVO>,
        val pageIndex: Any,
        val pageSize: Any
    )
}
