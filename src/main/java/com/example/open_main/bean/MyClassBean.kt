/*
 * Nested immutable value types model a reply carrying a code, a message and a list of class
 * entries.
 */
package com.example.open_main.bean

data class MyClassBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val myClassesList: List<MyClasses>
    )

    /**
     * peopleNumber is a String here, while createDate is a Long.
     */
    data class MyClasses(
        val classId: String,
        val className: String,
        val createDate: Long,
        val notice: String,
        val peopleNumber: String,
        val schoolName: String,
        val studentName: String,
        val textbookTitle: String
    )
}
