/*
 * Immutable holder that pairs a code and msg with a list of Data entries, each holding text, image
 * and video URLs plus integer ordering and status.
 */
package com.example.open_main.bean

data class NewUserBean(
    val code: Int,
    val `data`: List<Data>,
    val msg: String
) {
    data class Data(
        val content: String,
        val id: Int,
        val imgUrl: String,
        val name: String,
        val orderNo: Int,
        val status: Int,
        val videoUrl: String
    )
}
