/*
 * Immutable holder of a code, msg and one Data record; only Data implements Serializable, so the
 * outer bean itself is not serializable.
 */
package com.example.open_main.bean

import java.io.Serializable

data class OrderBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val content: String,
        val image: String,
        val orderId: String,
        val payUrl: String,
        val title: String
    ):Serializable
}
