/*
 * A stage category that serves as a tab entry for the flyco tab layout.
 */
package com.example.open_main.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 学段分类
 */
data class StateTypeInfo(
    val id: Int,
    val stageTypeName: String?
) : CustomTabEntity {
    /**
     * A null name gives an empty tab title.
     */
    override fun getTabTitle(): String = stageTypeName ?: ""

    override fun getTabSelectedIcon(): Int = 0

    override fun getTabUnselectedIcon(): Int = 0
}
