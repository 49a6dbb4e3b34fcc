/*
 * Builds an order request: order name plus order and user type codes, with one OrderItemDTO per
 * item; bizId defaults to null.
 */
package com.example.open_main.bean

data class RequestVipBean(
    val orderItemDTOList: List<OrderItemDTO>,
    val orderName: String,
    val orderTypeCode: String,
    val userTypeCode: String,
    val bizId: String? = null,
) {
    data class OrderItemDTO(
        val itemId: String,
        val itemName: String,
        val itemPrice: String,
        val itemQuantity: Int,
    )
}
