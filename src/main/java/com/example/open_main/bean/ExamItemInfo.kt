package com.example.open_main.bean

/**
 * @description: 考试项目
 */
data class ExamItemInfo(
    val id: Int,
    val examName:String?,
    val status:Int,
    val currentStage:String?,
    val startDate:String?,
    val endDate:String?,
    val backgroundImage:String?,
    val organizer:String?,
    val stageName:String?
){
    /**
     * 获取当前考试阶段
     */
    val stageStr:String
    get() { return "当前阶段：$currentStage"}
}
