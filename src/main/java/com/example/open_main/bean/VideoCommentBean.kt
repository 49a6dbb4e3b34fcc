/*
 * Paged reply of comments.
 */
package com.example.open_main.bean

/**
 * The comments on a video, a page at a time.
 */
data class VideoCommentBean(var msg: String, var code: Int, var data: Data) {
    /**
     * list is one page of comments, and total comes with it.
     */
    data class Data(val list: MutableList<CommentBean>, val total: Int)

    /**
     * createTime is text as given.
     */
    data class CommentBean(val content: String, val createTime: String, val userName: String, val userAvatar: String)
}
