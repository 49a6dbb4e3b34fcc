/*
 * Models a paged response: a status code and message wrapping Data, whose list holds Datum items.
 */
package com.example.open_main.bean

data class BigQuestionBean(
    val code: Int,
    val data: Data,
    val msg: String
) {
    /**
     * count is a separate field, so it need not equal list.size; pageIndex and pageSize are typed
     * Any.
     */
    data class Data(
        val count: Int,
        val list: List<Datum>,
        val pageIndex: Any,
        val pageSize: Any
    )

    /**
     * Fields typed Any must be checked or cast before use.
     */
    data class Datum(
        val chargeType: Int,
        val learnNum: Int,
        val classificationOneId: Int,
        val classificationOneType: Int,
        val fraction: Int,
        val id: Int,
        val imgUrl: Any,
        val isDeleted: Int,
        val mp3Seconds: Any,
        val mp3Url: Any,
        val score: Any,
        val sort: Any,
        val testOptions: Any,
        val testPaperId: Int,
        val threes: Any,
        val title: String,
        val titleDescribe: String,
        val titleDescription: String,
        val topicType: Int,
        val type: Int,
        val stageTypeName: String?,
        val isVip: Int,
        val canView: Int
    ) {
        /**
         * Only canView == 1 gives true; 0, 2 or any other value gives false.
         */
        val isCanView: Boolean
            get() = canView == 1
    }
}
