/*
 * Models a response holding a status code, msg text and Data groups, each pairing a message type
 * and its name with a noRead count.
 */
package com.example.open_main.bean

data class MessageListBean(
    val code: Int,
    val `data`: List<Data>,
    val msg: String
) {
    data class Data(
        val list: List<MessageBean>,
        val msgType: Int,
        val msgTypeName: String,
        val noRead: Int
    )

    /**
     * One message; its times stay strings, and studentId is a Long while msgId is an Int.
     */
    data class MessageBean(
        val createTime: String,
        val getMsgCountType: Int,
        val getMsgUserType: Int,
        val msgContent: String,
        val msgId: Int,
        val msgName: String,
        val msgStatus: Int,
        val msgTitle: String,
        val msgType: Int,
        val msgTypeName: String,
        val sendTime: String,
        val studentId: Long,
        val studentMsgStatus: Int
    )
}
