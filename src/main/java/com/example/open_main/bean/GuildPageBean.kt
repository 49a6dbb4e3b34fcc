package com.example.open_main.bean

/**
 * One page of the first-launch guide; only the last page shows the enter button.
 */
data class GuildPageBean(
    val imgSrc: Int,
    val titleText: String,
    val contentText: String,
    val indexSrc: Int,
    val showBtn: Boolean = false
)
