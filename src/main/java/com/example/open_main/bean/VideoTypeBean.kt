/*
 * Reply listing categories, each an id and a name.
 */
package com.example.open_main.bean

/**
 * The video categories, as tabs.
 */
data class VideoTypeBean(var msg: String, var code: Int, var data: MutableList<Data>) {
    data class Data(val id: String, val categoryName: String)
}
