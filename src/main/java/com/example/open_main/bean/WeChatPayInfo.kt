package com.example.open_main.bean

/**
 * A WeChat payment order: the code_url to pay it by QR code.
 */
data class WeChatPayInfo(val code_url: String?)
