/*
 * Describes one listen item as an immutable record. Its Int fields are non-null, but every String
 * field is nullable, so readers must handle null.
 */
package com.example.open_main.bean

data class ListenItemInfo(
    val graderId: Int,
    val year: Int,
    val isDelete: Int,
    val updateUser: String?,
    val updateTime: String?,
    val version: String?,
    val graderName: String?,
    val audioPath: String?,
    val sorted: Int,
    val deleteTime: String?,
    val createTime: String?,
    val paperName: String?,
    val deleteUser: String?,
    val createUser: String?,
    val id: Int,
    val status: Int
)
