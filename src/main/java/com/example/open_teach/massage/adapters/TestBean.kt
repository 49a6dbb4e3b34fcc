package com.example.open_teach.massage.adapters

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of a message list.
 */
data class TestBean(override var itemType: Int = 0) : MultiItemEntity
