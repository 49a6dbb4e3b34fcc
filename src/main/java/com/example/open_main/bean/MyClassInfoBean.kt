/*
 * Models a reply whose code and message wrap one class record with teacher, textbook edition,
 * status and counts.
 */
package com.example.open_main.bean

data class MyClassInfoBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * Unlike MyClassBean.MyClasses, the ids and the person count here are numeric, not String.
     */
    data class Data(
        val classesId: Long,
        val classesName: String,
        val classesNo: String,
        val classesNotice: String,
        val id: Long,
        val personCount: Int,
        val status: Int,
        val teacherId: Int,
        val teacherName: String,
        val teachingEditionId: Int,
        val teachingEditionName: String,
        val version: String,
        val studentName: String,
        val schoolName: String
    )
}
