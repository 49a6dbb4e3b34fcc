package com.example.open_main.bean

/**
 *
 * function:录取信息预填结果
 */
data class AdmissionPreInfo(val id:Int,val examId:Int,val stageDetailId:Int) {
}
