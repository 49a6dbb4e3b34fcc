/*
 * Reply wrapping the watched courses.
 */
package com.example.open_main.bean

/**
 * The videos the student watched.
 */
data class VideoHistoryBean(var msg: String, var code: Int, var data: Data) {
    /**
     * Uses the same item type as the course lists.
     */
    data class Data(val list: MutableList<VideoListBean>)
}
