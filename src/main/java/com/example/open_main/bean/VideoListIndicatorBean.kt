package com.example.open_main.bean

/**
 * A tab of a list screen: its name and kind.
 */
data class VideoListIndicatorBean(val indicatorname: String, val type: Int)
