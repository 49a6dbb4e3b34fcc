/*
 * Holds a result with an Int code, a msg and a list of Data tab entries.
 */
package com.example.open_main.bean

data class HomeTabBean(
    val code: Int,
    val data: List<Data>,
    val msg: String
) {
    /**
     * The isShowHome, isShowPractice and isVip flags are typed Int, not Boolean.
     */
    data class Data(
        val backgroundColor: String,  //背景色
        val iconUrl: String,
        val id: Int,
        val isShowHome: Int,
        val isShowPractice: Int,
        val name: String,
        val sort: Int,   //排序字段
        val type: Int,  //Tab类型
        val isVip: Int  //是否Vip
    )
}
