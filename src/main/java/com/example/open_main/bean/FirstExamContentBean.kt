package com.example.open_main.bean

/**
 * One page of the first-exam guide: its picture.
 */
data class FirstExamContentBean(val imgSrc: Int)
