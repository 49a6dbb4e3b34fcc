package com.example.open_main.bean

/**
 * 学生端分享实体
 */
data class StudentShareBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * Share content for the student side; titleUrl is Any and unlike the other fields carries no
     * fixed type.
     */
    data class Data(
        val id: Int,//Int 分享文案id
        val imgUrl: String,//String 分享图片
        val shareText: String,//String 分享文案
        val title: String,//String 标题
        val titleUrl: Any,
        val url: String//String 分享地址
    )
}
