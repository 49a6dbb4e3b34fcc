/*
 * Models a paged response; isOpen is the only mutable Datum field and starts false.
 */
package com.example.open_main.bean

data class TeachingMerialBean(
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
        var isOpen: Boolean = false,
        val textbookName: String,
        val name: String
    )
}
