/*
 * Models the JSON response of an all-type search, read with Gson as the SerializedName annotation
 * shows. The response holds a list of per-category pages, and each page has paging counters and a
 * list of items. Both levels implement MultiItemEntity, so an adapter can choose a layout from
 * itemType.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 *
 * function:全部类型搜索 返回实体
 */
data class AllSearchBean(
        val code: String,
        val data: List<Data>,
        val msg: String
) {
    /**
     * itemType is a var, so it can be set after parsing.
     */
    data class Data(
            val catId: Int,
            val catName: String,
            val currentPage: Int,
            val list: List<ItemBean>,
            val perSize: Int,
            val rows: Int,
            val totalPage: Int,
            override var itemType: Int
    ) : MultiItemEntity{
        /**
         * Values that Data.itemType may take.
         */
        companion object{
            const val TYPE_ALL = 1
            const val TYPE_TEACH = 2
            const val TYPE_EXAM = 3
            const val TYPE_WEIKE = 4
            const val TYPE_NEW = 5
        }
    }

    /**
     * itemType is read from the JSON field isSync. It defaults to 0 when the object is built in
     * Kotlin without it.
     */
    data class ItemBean(
            @SerializedName("isSync") override val itemType: Int = 0,
            val examPerson: Int,
            val examDetail: String,
            val examName: String,
            val apply: String,
            val catId: Int,
            val categoryName: Any,
            val content: String,
            val coverImg: String,
            val createTime: String,
            val id: Long,
            val imgUrl: String,
            val isDeleted: Int,
            val isPutAway: Int,
            val learnNum: Int,
            val name: String,
            val orderNo: Int,
            val price: Any,
            val status: Int,
            val subjectName: String,
            val textbookName: String,
            val times: Int,
            val titlePicUrl: String,
            val tutorialName: String,
            val userType: Int,
            val videoUrl: String,
            val isVip: Int
    ):MultiItemEntity{
        /**
         * Values of isSync seen through itemType.
         */
        companion object{
            const val NORMAL_VIDEO = 0
            const val WEIKE_VIDEO = 1
        }
    }

}
