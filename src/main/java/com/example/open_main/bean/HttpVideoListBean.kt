/*
 * A page reply whose code is a String, unlike most replies here.
 */
package com.example.open_main.bean

/**
 * The micro-lessons of a category, a page at a time; code is text here.
 */
data class HttpVideoListBean(var msg: String, var code: String, var data: Data) {
    /**
     * list is one page, and total comes with it.
     */
    data class Data(val list: MutableList<VideoListBean>, val total: Int)
}
