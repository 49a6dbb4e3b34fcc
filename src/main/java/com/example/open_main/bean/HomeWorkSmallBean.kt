package com.example.open_main.bean

import com.example.common.bean.TestQuestionThreeVO

/**
 * The small questions of a word homework, by word type.
 */
data class HomeWorkSmallBean(var msg: String, var code: Int, var data: MutableMap<String, MutableList<TestQuestionThreeVO>>)
