/*
 * Immutable pair of two integers, valueX and valueY, with data-class equality.
 */
package com.example.open_main.bean

data class YourData(
    val valueX: Int,
    val valueY: Int
)
