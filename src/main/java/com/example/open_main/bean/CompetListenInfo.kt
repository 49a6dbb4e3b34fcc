/*
 * Read-only value holding a grader id, a nullable grader name and a learn count, compared field by
 * field.
 */
package com.example.open_main.bean

data class CompetListenInfo(
    val graderId: Int,
    val graderName: String?,
    val learnNum: Int
)
