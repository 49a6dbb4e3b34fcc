/*
 * One page of TestQuestionThreeVO items with a total count; the page index and page size are left
 * untyped.
 */
package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

data class SmallQuestionItem(
    val count: Int,
    val list: List<TestQuestionThreeVO>,
    val pageIndex: Any,
    val pageSize: Any
)
