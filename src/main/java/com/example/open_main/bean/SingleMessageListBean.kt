/*
 * Paged reply of messages: data.data is the page, and data.total comes with it.
 */
package com.example.open_main.bean

/**
 * A page of one kind of message; inviteStatus of a class invitation is 1 open, 2 accepted,
 * 3 refused, 4 expired.
 */
data class SingleMessageListBean(var msg: String, var code: Int, var data: Data) {
    data class Data(val data: List<MessageBean>, val total: Int)

    /**
     * msgId is a Long; the three send-time strings are kept as given, and none is parsed here.
     */
    data class MessageBean(
        val msgId: Long,
        val msgTitle: String,
        val msgContent: String,
        val avatar: String,
        val inviteStatus: Int,
        val sendTimeString: String,
        val sendTimeStringSystem: String,
        val sendTimeShow: String
    )
}
