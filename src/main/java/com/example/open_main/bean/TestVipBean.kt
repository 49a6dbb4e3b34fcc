/*
 * Holds a response of a code, a message and one Data record; it only carries values, and data
 * class rules supply equality and copy.
 */
package com.example.open_main.bean

//测试套餐Bean

data class TestVipBean(
    val code: String,
    val `data`: Data,
    val msg: String
) {
    /**
     * Fields typed Any are declared non-null, yet their concrete type is left open.
     */
    data class Data(
        val createTime: Any,
        val createUser: Any,
        val deleteTime: Any,
        val deleteUser: Any,
        val endTime: String,
        val id: Int,
        val isOverdue: String,
        val isTrial: Int,
        val startTime: String,
        val status: Int,
        val suiteCycle: Int,
        val suiteId: Int,
        val suiteName: String,
        val updateTime: Any,
        val updateUser: Any,
        val userId: Long,
        val userType: String,
        val version: String
    )
}
