/*
 * Holds one message entry as an immutable data class; implementing Serializable lets it go through
 * Java serialization, which every field must allow.
 */
package com.example.open_main.bean

import java.io.Serializable

data class MsgAreaInfo(

    val id: String?,
    val assignId: String?,
    val assignName: String?,
    val remark: String?,
    val teacherId: String?,
    val teacherName: String?,
    val subjectId: String?,
    val subjectName: String?,
    val sendTime: String?,
    val receiveTime: String?,
    val finishStatus: Int,
    val classesId: String?,
    val classesName: String?,
    val isPass: Int,
    val assignClassesId: Long,
    val isRead: Int
):Serializable {
    /**
     * Only isRead equal to 1 counts as read, so 0, 2 or -1 all give false.
     */
    fun getMsgIsRead(): Boolean {
       return isRead == 1
    }
}
