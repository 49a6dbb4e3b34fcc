package com.example.open_main.bean

/**
 * One choice of a filter or tab list (subject, grade, paper type, search category, ...): what it
 * is called, its id and kind, and whether it is picked.
 */
data class Dautm(
    val createTime: Long = 0,
    val parentId: Int = 0,
    var id: Long = 0,
    val sort: Int = 0,
    val status: Int = 0,
    var isselect: Boolean = false,
    val createBy: String? = null,
    val updateBy: String? = null,
    val updateTime: String? = null,
    val name: String = "",
    val remark: String? = null,
    val contentType: Int? = null,
    val paperName: String? = null,
    val subjectName: String? = null,
    val gradeName: String? = null,
    val editionName: String? = null,
    val typeName: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val imgUrl: String? = null,
    val url: String? = null,
    val price: String? = null,
    val description: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val count: String? = null,
    val code: String? = null
)
