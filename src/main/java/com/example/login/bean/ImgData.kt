/*
 * Holds one image's dimensions, file size, suffix, URLs, first frame and integer type.
 */
package com.example.login.bean

data class ImgData(
    var picWidth: String,
    var picUrl: String,
    var picHeight: String,
    var firstFrame: String,
    var fileSize: String,
    var fileSuffix: String,
    var httpPicUrl: String,
    var type: Int
)
