/*
 * Immutable record of integer fields, optional text fields and an optional Index list; as a data
 * class, its equality compares every field.
 */
package com.example.common.bean

data class HomeItemInfo(
    val id: Int,
    val name: String?,
    val client: Int,
    val sorted: Int,
    val isShowName: Int,
    val isShow: Int,
    val jumpText: String?,
    val jumpUrl: String?,
    val jumpSaUrl: String?,
    val isBanner: Int,
    val isIco: Int,
    val isBackground: Int,
    val title:String?,
    val indexList: List<Index>?
)
