/*
 * Models a paged response: msg and code, a Data page with count, index, size and Unit rows, and an
 * optional DataMap price. Each Unit is a MultiItemEntity, so its mutable itemType picks its row
 * layout in a multi-type list adapter.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BookThreeBean(var msg: String, var code: Int, var data: Data,val dataMap: DataMap?) {

    data class DataMap(val price: Double)

    data class Data(
        val count: Int,
        val list: List<Unit>,
        val pageIndex: Int,
        val pageSize: Int
    )

    data class Unit(
        var selected: Boolean = false,
        val chargeType: Int,
        val classificationTwoId: Int,
        val fours: List<BookFourBean.Four>,
        val id: Int,
        val isPutaway: Int,
        val learnNum: Int,
        val size: String,
        val sort: Int,
        val type: Int,
        val price: Double,
        val unitName: String,
        val canView: Int,
        val priceDiscount: Double,
        val classificationOneId: Int,
        override var itemType: Int
    ) : MultiItemEntity {
        companion object {
            const val UNIT_WITH_TWO = 0
            const val UNIT_WITHOUT_TWO = 1
        }

        /**
         * Only a canView of exactly 1 gives true, and any other value gives false.
         */
        fun isCanView() = this.canView == 1
    }
}
