/*
 * Holds one card record with coupon fields as an immutable data class; nearly every field is
 * nullable, and the update and delete fields are typed Any? so they take any value.
 */
package com.example.open_main.bean

data class MyCardItemInfo(

    val id: String?,
    val userId: String?,
    val userType: String?,
    val icon: String?,
    val type: Int,
    val remark: String?,
    val couponId: String?,
    val couponTitle: String?,
    val couponMoney: String?,
    val fullMoney: String?,
    val status: String?,
    val version: String?,
    val createUser: String?,
    val createTime: String?,
    val updateUser: Any?,
    val updateTime: Any?,
    val deleteUser: Any?,
    val deleteTime: Any?,
    val isDelete: Int
)
