package com.example.open_main.bean

/** 试卷信息 */
data class ExamPagingInfo(
    val isExpanded: Boolean = false, // 展开收起
    val id: Int, // 试卷id
    val gradeId: Int, // 年级id
    val examId: Int, // 考试id
    val stageDetailId: Int, // 考试任务详情id
    val testPaperId: Int, // 卷面id
    val testPaperName: String?, // 卷面名称
    val time: Int, // 限定答题时长(分钟)
    val score: Int, // 分值(分)
    val count: Int, // 试题数量(道)
    val version: String?, // 试卷版本
    val isLock: Int, // 是否锁定 0未锁定 1锁定
    val hasExam: Int, // 做题
    val hasExamText: String?, // 做题文本展示信息
    val isLook: Int, // 是否允许查看卷面（客观题答案、解析。主观题满分答案）1 允许 0不允许
    val isLookText: String?, // 查看卷面答案文本展示信息
    val type: Int, // 试卷类型(1:普通试卷，2:组合试卷，3:背景调查)
    val isPromotion: Int, // 是否来自升级试卷： 1、是 0、否
) {
    /**
     * Only 1 means locked. Every other value, including unexpected ones, reads as unlocked.
     */
    fun isLocked(): Boolean = isLock == 1

    /**
     * Answer times show only when hasExam is exactly 2. A value of 1 or 3 hides them.
     */
    val answerTimesVisible: Boolean
        get() = hasExam == 2

    fun isLookEnabled(): Boolean = isLook == 1

    val hasExamEnabled: Boolean
        get() = hasExam != 3
}
