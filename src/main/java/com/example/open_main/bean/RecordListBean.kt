/*
 * Plain data holders form a three-level tree. A RecordListBean carries an Int code, a String msg
 * and a list of Data entries. Each Data lists Three entries in threes, and each Three holds
 * exactly one Record. Every level is a Kotlin data class, so equals, hashCode, toString and copy
 * are generated from the constructor properties. Many properties are typed Any, so callers must
 * check or cast them before using them as a concrete type.
 */
package com.example.open_main.bean

/**
 * Instances compare equal field by field, including the whole data list, so two of them match only
 * when every nested Data, Three and Record also match.
 */
data class RecordListBean(
    val code: Int,
    val `data`: List<Data>,
    val msg: String
) {
    /**
     * isOpen is the only var in Data and the only property with a default, so a Data can be built
     * without it and changed later. Because it is a constructor property, changing it also changes
     * equals and hashCode, which matters if a Data is kept in a hash-based set or map.
     */
    data class Data(
        var isOpen: Boolean = false,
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
        val provinceId: Any,
        val showDate: Any,
        val sort: Int,
        val stageType: Int,
        val startCreateDate: Any,
        val startShowDate: Any,
        val status: Any,
        val teachingEditionId: Int,
        val teachingEditionName: Any,
        val textbookName: String,
        val threes: List<Three>,
        val tid: Any,
        val titlePicUrl: String,
        val type: Int,
        val typeId: Any,
        val typeName: Any,
        val updateUserId: Any,
        val updateUserName: Any
    )

    /**
     * record is non-nullable, so every Three must carry a Record. isOpen here is Any, not the
     * Boolean used by Data.isOpen.
     */
    data class Three(
        val chargeType: Int,
        val classificationOneId: Any,
        val classificationOneName: Any,
        val classificationTwoId: Int,
        val createDate: String,
        val filtrateId: Any,
        val fours: Any,
        val id: Int,
        val isDeleted: Int,
        val isOpen: Any,
        val isOpenTo: Any,
        val isPutaway: Int,
        val learnNum: Int,
        val putawayFlag: Boolean,
        val record: Record,
        val size: Any,
        val sort: Int,
        val tid: Any,
        val type: Int,
        val unitName: String
    )

    /**
     * fraction and score are Double and studentId is Long. id is Any here, unlike the Int id in
     * Data and Three.
     */
    data class Record(
        val answerTime: Int,
        val apply: Any,
        val classificationFourId: Int,
        val classificationThreeId: Int,
        val classificationTwoId: Int,
        val classificationType: Any,
        val classificationTypeName: Any,
        val createTime: String,
        val endTime: Any,
        val fraction: Double,
        val id: Any,
        val number: Int,
        val ownerAnswer: Any,
        val paper: Any,
        val paperId: Int,
        val paperType: Any,
        val payType: Any,
        val records: Any,
        val score: Double,
        val standardAnswer: Any,
        val startTime: Any,
        val studentId: Long,
        val studentName: Any,
        val teachingEditionId: Any,
        val teachingEditionName: Any,
        val testQuestionFourId: Any,
        val testQuestionOneId: Any,
        val testQuestionThreeId: Any,
        val textbookName: Any,
        val timeType: Any,
        val topicType: Any,
        val type: Any,
        val unitName: Any,
        val version: Any
    )
}
