/*
 * Models a ranked score-list response as Gson reads it: a code and message wrap paging data, the
 * ranked entries and the current student's own ranking.
 */
package com.example.open_main.bean

import com.google.gson.annotations.SerializedName

data class RankListBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * Gson fills datums from either a "datums" or a "list" key, so both response shapes parse into
     * this class.
     */
    data class Data(
        val count: String,
        @SerializedName(value = "datums",alternate = ["list"]) // 映射到 list 字段
        val datums: List<Datum>,
        val myRanking: MyRanking,
        val page: Int
    )
    /**
     * Any-typed fields take whatever JSON value arrives, and Gson gives numbers there as Double.
     */
    data class Datum(
        val avatar: String,
        val avgScore: Double,
        val avgTime: Any,
        val classificationFourId: Int,
        val classificationFourName: String,
        val countNumber: Any,
        val createTime: Any,
        val number: Any,
        val paperId: Int,
        val paperName: String,
        val passNumber: Any,
        val passScore: Double,
        val score: Double,
        val sortId: Int,
        val studentId: Long,
        val studentName: String,
        val totalScore: Double
    )

    data class MyRanking(
        val headPic: String,
        val id: String,
        val isPass: Int,
        val ranking: String,
        val studentId: String,
        val studentName: String,
        val testPaperId: String,
        val testPaperName: String,
        val testScore: Double,
        val topicType: String
    )
}
