/*
 * Models a paged response: a status code and message wrapping Data, which carries the total count,
 * page index, page size and a list of paper items.
 */
package com.example.open_main.bean

data class PaperDownLoadBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val list: List<PaperDownLoadItemBean>,
        val pageIndex: Int,
        val pageSize: Int
    )

    /**
     * Only isSelect is mutable and has a default, so it can be changed after construction while
     * every other field stays fixed.
     */
    data class PaperDownLoadItemBean(
        var isSelect: Boolean = false,
        val isPaid: Int,
        val areaId: Int,
        val createName: Any,
        val createTime: String,
        val createUser: Any,
        val editionId: Int,
        val gradeId: Int,
        val id: Int,
        val paperAddr: String,
        val paperName: String,
        val price: Double,
        val status: Any,
        val subjectId: Int,
        val updateName: String,
        val updateTime: String,
        val version: String
    )
}
