/*
 * Reply listing a course's lessons.
 */
package com.example.open_main.bean

/**
 * The lessons of a video course; isPaid 2 is a paid lesson not bought.
 */
data class VideoDetailListBean(var msg: String, var code: Int, var data: Data) {
    data class Data(val list: MutableList<VideoDetail>)

    /**
     * Serializable, so a lesson can go whole into an Intent or Bundle; isSelected and isShowColor
     * are list state and default to false.
     */
    data class VideoDetail(
        val id: Long,
        val tutorialId: Long,
        val tutorialName: String,
        val periodName: String,
        val videoUrl: String,
        val price: Double,
        val times: Int,
        val isPaid: Int,
        var isSelected: Boolean = false,
        var isShowColor: Boolean = false
    ) : java.io.Serializable
}
