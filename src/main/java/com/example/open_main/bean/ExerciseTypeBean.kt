package com.example.open_main.bean

/**
 * The exercise categories, as tab choices.
 */
data class ExerciseTypeBean(var msg: String, var code: Int, var data: MutableList<Dautm>)
