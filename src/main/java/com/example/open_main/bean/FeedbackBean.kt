package com.example.open_main.bean

/**
 * The answer to sending feedback.
 */
data class FeedbackBean(var msg: String, var code: Int, var data: Any?)
