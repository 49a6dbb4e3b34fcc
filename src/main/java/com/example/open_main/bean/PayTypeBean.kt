/*
 * Holds one response envelope: an integer code and a message, plus one nested record describing a
 * textbook item, such as its name, price, sell type, cover picture URL and learner count. Both are
 * data classes, so equality, hashCode, toString and copy come from their constructor properties.
 */
package com.example.open_main.bean

/**
 * All three properties are immutable and non-nullable, so changing a value means calling copy.
 */
data class PayTypeBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * Many fields are typed Any, so callers must check or cast them before use.
     */
    data class Data(
        val apply: String,
        val areaId: Any,
        val bookDetail: String,
        val cityId: Any,
        val classificationOneId: Any,
        val classificationOneIds: Any,
        val classificationOneName: Any,
        val classificationOneType: Any,
        val classificationOneTypes: Any,
        val countyId: Any,
        val createUserId: Any,
        val createUserName: Any,
        val endCreateDate: Any,
        val endShowDate: Any,
        val filtrateId: Any,
        val gradeId: Int,
        val id: Int,
        val isPutaway: Int,
        val isUse: Any,
        val isVip: Any,
        val learnNum: Int,
        val learnRate: Any,
        val price: Double,
        val provinceId: Any,
        val sellType: String,
        val showDate: String,
        val sort: Int,
        val stageType: Int,
        val startCreateDate: Any,
        val startShowDate: Any,
        val status: Any,
        val subjectId: Any,
        val teachingEditionId: Int,
        val teachingEditionName: Any,
        val textbookName: String,
        val threes: Any,
        val tid: Any,
        val titlePicUrl: String,
        val type: Int,
        val typeId: Any,
        val typeName: Any,
        val updateType: Boolean,
        val updateUserId: Any,
        val updateUserName: Any
    )
}
