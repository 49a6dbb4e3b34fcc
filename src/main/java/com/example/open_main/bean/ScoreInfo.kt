/*
 * Immutable record of one student's score totals, their win names and identity fields; every score
 * is a non-null Double, while each text field may be null.
 */
package com.example.open_main.bean

data class ScoreInfo(
    /**
     * 实操总分
     */
    val writtenScore: Double,
    val writtenWinName: String?,
    /**
     * 口试总分
     */
    val oralScore: Double,
    val oralTotalScore: Double,
    val oralWinName: String?,
    /**
     * 学生头像
     */
    val avatar: String?,
    /**
     * 学生编号
     */
    val examNo: String?,
    /**
     * 姓名
     */
    val realname: String?
)
