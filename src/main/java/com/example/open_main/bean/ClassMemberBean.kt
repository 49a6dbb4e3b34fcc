/*
 * Models a response that holds a code, a message and Data, which pairs a list of Student records
 * with one Teacher.
 */
package com.example.open_main.bean

//班级成员列表

data class ClassMemberBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val student: List<Student>,
        val teacher: Teacher
    )

    /**
     * schoolId, schoolName and sex are typed Any, so callers must check their runtime type before
     * use.
     */
    data class Student(
        val avatar: String,
        val classesName: String,
        val gradeName: String,
        val id: Long,
        val realname: String,
        val schoolId: Any,
        val schoolName: Any,
        val sex: Any,
        val studentNo: Int,
        val username: String
    )

    /**
     * Teacher has Student's fields except classesName, gradeName and studentNo.
     */
    data class Teacher(
        val avatar: String,
        val id: Long,
        val realname: String,
        val schoolId: Any,
        val schoolName: Any,
        val sex: Any,
        val username: String
    )
}
