package com.example.open_main.bean

/**
 * @Description   考核阶段信息
 */
data class ExamStageInfo(
        val id: Int,
        val examName: String?,
        val examDetail: String?,
        val stage: Int,
        val stageName: String?,
        val cost: Double,
        val stageDetailId: String?,
        val isAllow: Int,
        val detailStageList: List<ExamStageItemInfo>?
) {
    /**
     * 是否允许编辑信息
     */
    val isAllowEditInfo: Boolean
        get() = isAllow == 1
}
