package com.example.open_main.bean

/**
 * The grades to filter by, as choices.
 */
data class GradeBean(var msg: String, var code: Int, var data: MutableList<Dautm>)
