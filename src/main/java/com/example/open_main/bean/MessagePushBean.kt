/*
 * One pushed message's sender, receiver, title, text and type; it is Serializable, and classesId
 * alone may be null.
 */
package com.example.open_main.bean

import java.io.Serializable

data class MessagePushBean(
    val cid: String,
    val context: String,
    val receiveId: Long,
    val receiveUser: String,
    val sendId: Int,
    val sendUser: String,
    val title: String,
    val type: Int,
    val typeName: String,
    val msgId: String,
    val classesId: String?
) : Serializable
