/*
 * Holds one immutable record of ids, integer codes and nullable text and link fields; being a data
 * class, it gets value equality, hashing and copy.
 */
package com.example.common.bean

data class Index(
        val id: Int,
        val catelog: Int,
        val client: Int,
        val title: String?,
        val subtitle: String?,
        val sorted: Int,
        val imageUrl: String?,
        val jumpType: Int,
        val jumpUrl: String?,
        val jumpSaUrl: String?,
        val isVip: Int,
        val subCatId: Int,
        val subCatType: Int,
        val description: String?
)
