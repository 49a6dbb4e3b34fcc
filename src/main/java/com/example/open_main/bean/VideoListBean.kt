package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A video course in a list.
 */
data class VideoListBean(
    val id: String,
    val tutorialName: String,
    val coverImg: String,
    val applyGroup: String,
    val price: String,
    val times: String,
    val defaultTitle: String?,
    val defaultVideo: String?,
    override var itemType: Int = 0
) : MultiItemEntity
