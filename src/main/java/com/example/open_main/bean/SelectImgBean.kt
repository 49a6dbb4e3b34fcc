package com.example.open_main.bean

/**
 * A picture option of a question and its letter.
 */
data class SelectImgBean(val imgurl: String, val selettag: String)
