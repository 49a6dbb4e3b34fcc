/*
 * Immutable holder that wraps a code and msg around one Data page, which carries a count, a page
 * number and a list of Datum entries.
 */
package com.example.open_main.bean

data class NewBiesCourseBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val count: String,
        val datums: List<Datum>,
        val page: Int
    )

    data class Datum(
        val id: String,
        val picUrl: String,
        val title: String,
        val videoUrl: String
    )
}
