/*
 * Holds a ranking response: a status code and msg wrap a Data page whose count, pageIndex and
 * pageSize accompany the StudentRank list.
 */
package com.example.open_main.bean

data class TopNumBean(
    val code: Int,
    val `data`: Data,
    val msg: String
) {
    data class Data(
        val count: Int,
        val list: List<StudentRank>,
        val pageIndex: Any,
        val pageSize: Any
    )

    /**
     * Fields typed Any carry no fixed type, so callers must check or cast them before use; only
     * score, avgScore, number, sortId and studentId are numeric types.
     */
    data class StudentRank(
        val avatar: String,  //头像下载路径
        val avgScore: Double,
        val avgTime: Any,
        val classificationFourId: Any,
        val classificationFourName: Any,
        val countNumber: Any,
        val createTime: Any,
        val number: Int,
        val paperId: Any,
        val paperName: Any,
        val passNumber: Any,
        val passScore: Any,
        val score: Double,
        val sortId: Int,    //排名
        val studentId: Long,     //学生ID
        val studentName: String,       //学生姓名
        val totalScore: Any,
        val avgTimeName: String
    )
}
