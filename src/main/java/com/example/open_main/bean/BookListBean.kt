/*
 * Reply for a page of books; each book is also a multi-type list item and carries the list's check
 * state.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Books (textbooks, readers) of a category, a page at a time.
 */
data class BookListBean(var msg: String, var code: Int, var data: Data) {
    /**
     * Mutable, so an adapter can take the list and grow it.
     */
    data class Data(val list: MutableList<Book>)

    /** A book; learnRate is the student's progress in percent, 0 before starting. */
    data class Book(
        val id: String,
        val textbookName: String,
        val titlePicUrl: String,
        val classificationOneId: Int,
        val testPaperId: Int,
        val apply: String,
        val isVip: Int,
        val learnNum: Int,
        val learnRate: Int,
        val showDate: String,
        val type: Int,
        var isChecked: Boolean = false,
        override var itemType: Int = 0
    ) : MultiItemEntity {
        /** The header list's name for isChecked. */
        var checked: Boolean
            get() = isChecked
            /**
             * Renamed on the JVM, because a setter named setChecked would clash with the one
             * isChecked already has.
             */
            @JvmName("putChecked") set(value) {
                isChecked = value
            }

        /**
         * A read-only view of the same flag.
         */
        val check: Boolean
            get() = isChecked
    }
}
