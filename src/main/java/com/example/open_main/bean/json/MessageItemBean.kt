/*
 * Holds a list of system messages, each with id, title, content, a Long creation date, and integer
 * type and status.
 */
package com.example.open_main.bean.json

data class MessageItemBean(
    var systemMessagesList: List<SystemMessages>
) {
    data class SystemMessages(
        var messageId: String,
        var title: String,
        var content: String,
        var createDate: Long,
        var type: Int,
        var status: Int
    )
}
