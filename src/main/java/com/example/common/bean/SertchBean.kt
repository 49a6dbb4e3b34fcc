package com.example.common.bean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A past search, kept locally: its words and the category searched (keyType).
 */
@Entity
data class SertchBean(
    @Id
    var id: Long = 0,
    var keyname: String = "",
    var keyType: Long = 0,
    var count: Int = 1,
    var createTime: String? = null
)
