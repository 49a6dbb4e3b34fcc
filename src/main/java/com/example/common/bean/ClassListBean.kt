/*
 * Server envelope listing classes, each with a Long id and a display name.
 */
package com.example.common.bean

/**
 * The classes a student can join.
 */
data class ClassListBean(val code: Int, val msg: String, val data: MutableList<Data>) {
    data class Data(val classesId: Long, val classesName: String)
}
