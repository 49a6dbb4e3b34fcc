/*
 * Holds a response made of a code, a message, and discount and price values.
 */
package com.example.open_main.bean

data class UnitPriceBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val discount: Double,
        val price: Double
    )
}
