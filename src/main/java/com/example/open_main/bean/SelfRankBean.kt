/*
 * Models a response carrying one student's own ranking record for a paper, wrapped with a code and
 * message.
 */
package com.example.open_main.bean

/**
 * @des 自己的排名信息
 **/
data class SelfRankBean(

	val code: Int,
	val data: Data,
	val msg: String
) {
	/**
	 * Fields typed Any accept whatever value the response holds for them.
	 */
	data class Data(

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

}
