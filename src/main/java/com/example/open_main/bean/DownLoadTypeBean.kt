/*
 * Holds a code, a message and a list of groups, where each group carries its own list of id-name
 * entries.
 */
package com.example.open_main.bean

data class DownLoadTypeBean(
    val code: Int,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val id: Int,
        val list: List<DownLoadType>,
        val name: String
    )

    data class DownLoadType(
        val id: Int,
        val name: String
    )
}
