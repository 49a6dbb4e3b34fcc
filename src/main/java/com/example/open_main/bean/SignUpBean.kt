/*
 * Holds a status code, a message and one nested order record as immutable values. Being data
 * classes, both types get value-based equals, hashCode, toString and copy from their constructor
 * properties.
 */
package com.example.open_main.bean

/**
 * All three properties are non-null and have no defaults, so any code that builds this object must
 * supply each one.
 */
data class SignUpBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * Every field but four is typed Any, so readers must check or cast a value before use. The
     * item list reuses RequestVipBean.OrderItemDTO, which gives both types the same item shape.
     */
    data class Data(
        val agentId: Any,
        val agentName: Any,
        val classesId: Any,
        val classesName: Any,
        val createId: Any,
        val createName: Any,
        val createTime: Any,
        val cycleCode: Any,
        val cycleName: Any,
        val deleteId: Any,
        val deleteName: Any,
        val deleteTime: Any,
        val endDate: Any,
        val endPrice: Any,
        val id: Any,
        val orderFlowDTO: Any,
        val orderItemDTO: Any,
        val orderItemDTOList: List<RequestVipBean.OrderItemDTO>,
        val orderName: String,
        val orderTypeCode: String,
        val orderTypeName: Any,
        val outTradeNo: Any,
        val paymentEndCode: Any,
        val paymentEndName: Any,
        val paymentTime: Any,
        val paymentTypeCode: Any,
        val paymentTypeName: Any,
        val regionCityCode: Any,
        val regionCityName: Any,
        val regionDistrictId: Any,
        val regionDistrictName: Any,
        val regionProvinceCode: Any,
        val regionProvinceName: Any,
        val schoolId: Any,
        val schoolName: Any,
        val startDate: Any,
        val startPrice: Any,
        val status: Any,
        val total: Any,
        val updateId: Any,
        val updateName: Any,
        val updateTime: Any,
        val userAvatar: Any,
        val userId: Any,
        val userName: Any,
        val userTypeCode: String,
        val userTypeName: Any,
        val version: Any
    )
}
