/*
 * One page of MsgAreaInfo entries; list may be null, not only empty.
 */
package com.example.open_main.bean

data class MsgPagerInfo(

    val pageIndex: Int,
    val pageSize: Int,
    val list: List<MsgAreaInfo>?
)
