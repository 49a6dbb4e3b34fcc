/*
 * Banner list response whose entries each carry an image, a link target, timing fields and a
 * status, mapped with Gson annotations.
 */
package com.example.open_main.bean

import com.google.gson.annotations.SerializedName

data class BannerBean(
    val code: Int,
    val `data`: List<Data>,
    val msg: String
) {
    data class Data(
        val edTime: String,
        val hrefUrl: String,
        val id: Int,
        val imgUrl: String,
        @SerializedName(value = "name", alternate = ["bannerName"])
        val name: String,
        val opTime: String,
        val status: Int,
        val jumpType: Int,
        val localResId: Int = 0, val localType: Int = 0,
    )
}
