/*
 * Reply holding one course's introduction in data.
 */
package com.example.open_main.bean

/**
 * A video course's introduction.
 */
data class VideoDetailBean(var msg: String, var code: Int, var data: Data) {
    /**
     * Course name, introduction, target group, author and avatar are text; times is an Int.
     */
    data class Data(
        val tutorialName: String,
        val tutorialIntroduct: String,
        val applyGroup: String,
        val createName: String,
        val createTime: String,
        val userAvatar: String,
        val times: Int
    )
}
