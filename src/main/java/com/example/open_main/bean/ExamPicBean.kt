/*
 * Wraps a code and msg around Data holding one examinationCoverPic string.
 */
package com.example.open_main.bean

data class ExamPicBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val examinationCoverPic: String
    )
}
