/*
 * Pairs a code and message with a list of Data entries, each holding four Int ids and a name.
 */
package com.example.open_main.bean

data class SchoolBean(
    var msg: String,
    var code: Int,
    val data: List<Data>
){
    data class Data(
        val area: Int,
        val city: Int,
        val id: Int,
        val province: Int,
        val schoolName: String
    )
}
