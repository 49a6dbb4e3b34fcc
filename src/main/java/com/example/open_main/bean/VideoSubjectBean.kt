/*
 * Reply whose data is a plain list and whose code is a String.
 */
package com.example.open_main.bean

/**
 * The subjects to filter by; code is text here.
 */
data class VideoSubjectBean(var msg: String, var code: String, var data: List<Data>) {
    /**
     * Subject ids are text.
     */
    data class Data(val subjectId: String, val subjectName: String)
}
