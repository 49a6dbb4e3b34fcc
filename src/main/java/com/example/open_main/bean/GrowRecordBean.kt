/*
 * Holds a result with an Int code, a msg and one Data summary, whose list nests GrowRecord
 * entries; GrowRecord repeats the fields of Data, but more of them are typed Any.
 */
package com.example.open_main.bean

data class GrowRecordBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    /**
     * The summary level: its list carries the GrowRecord entries, and startTime and endTime are
     * typed Any.
     */
    data class Data(
        val avgScore: Double,
        val avgTime: Double,
        val classesId: Long,
        val classesName: String,
        val classesNo: Any,
        val endTime: Any,
        val finishRate: Any,
        val fixNum: Int,
        val list: List<GrowRecord>,
        val startTime: Any,
        val studentId: Long,
        val studentName: String,
        val studentNo: Int
    )

    /**
     * Unlike Data, startTime and endTime are String here, while fixNum and list are Any.
     */
    data class GrowRecord(
        val avgScore: Double,
        val avgTime: Double,
        val classesId: Long,
        val classesName: Any,
        val classesNo: Any,
        val endTime: String,
        val finishRate: Any,
        val fixNum: Any,
        val list: Any,
        val startTime: String,
        val studentId: Long,
        val studentName: Any,
        val studentNo: Any
    )
}
