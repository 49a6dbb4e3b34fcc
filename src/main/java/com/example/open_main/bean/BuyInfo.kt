/*
 * Holds one purchase's price and charge type, with nullable book and unit ids and names.
 */
package com.example.open_main.bean

data class BuyInfo(
    val price: Double,
    val bookId: String?,
    val bookName: String?,
    val unitId: String?,
    val unitName: String?,
    val chargeType: Int
)
