package com.example.open_main.bean

/**
 * The teaching materials to download; code 0 is success here.
 */
data class TeacherBookBean(var msg: String, var code: Int, var data: MutableList<Dautm>)
