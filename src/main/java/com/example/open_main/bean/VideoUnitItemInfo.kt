package com.example.open_main.bean

/**
 * One entry of a video course's catalogue.
 */
data class VideoUnitItemInfo(val id: String, val periodName: String)
