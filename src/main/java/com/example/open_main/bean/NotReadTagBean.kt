/*
 * Reply whose data holds the single isNoRead flag as an Int.
 */
package com.example.open_main.bean

/**
 * Whether the student has unread messages (isNoRead 1).
 */
data class NotReadTagBean(var msg: String, var code: Int, var data: Data) {
    data class Data(val isNoRead: Int)
}
