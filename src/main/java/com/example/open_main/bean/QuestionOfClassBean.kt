/*
 * Models a response whose Data holds a list of MyClasses, one per class entry.
 */
package com.example.open_main.bean

data class QuestionOfClassBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val myClassesList: List<MyClasses>
    )

    /**
     * createDate is a Long, while peopleNumber and classId are Strings.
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
