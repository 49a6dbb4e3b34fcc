/*
 * Holds one selectable entry: only isSelected is mutable, and typeName may be null.
 */
package com.example.open_main.bean

data class UnitItemInfo(
    var isSelected:Boolean=false,//是否选中
    val id: Int,
 val typeName: String?,
    val sort:Int
)
