/*
 * Reply listing word types; the ids are Longs.
 */
package com.example.open_main.bean

/**
 * The word types of a word homework, as tabs.
 */
data class WordTypeBean(var msg: String, var code: Int, var data: MutableList<Data>) {
    data class Data(val id: Long, val name: String)
}
