package com.example.open_main.bean

/**
 * @Description   考核阶段项信息
 */
data class ExamStageItemInfo(
        val id: Int,
        val examId: Int,
        val examName: String?,
        val conditions: String?,
        val detail: String?,
        val status: Int,
        val joinSts: Int,
        val startTime: String?,
        val endTime: String?,
        val totalScore: Double,
        val cost: Double,
        val showText: String?,
        val stageName: String?,
        val gradeName: String?,
        val resultPublicStatus: Int,
        val isLock: Int,
        val circleStatus: Int
) {
    /**
     * 是否被锁定
     */
    val isLocked: Boolean
        get() = isLock == 1

    /**
     * 按钮是否可以点击
     */
    val btnClickEnabled: Boolean
        get() = resultPublicStatus != 0

    /**
     * 背景是否显示为灰色
     */
    val backgroundIsGray: Boolean
        get() = status == 1 && joinSts == 4 || status == 3 && resultPublicStatus == 0

    /**
     * 分数是否显示
     */
    val scoreVisible: Boolean
        get() = circleStatus == 4 || circleStatus == 5
}
