/*
 * Holds one topic-type entry for a multi-item list: itemType takes one of the companion codes 0 to
 * 12, and mutable isSelected starts false.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/***
 * 语句类型
 */
data class TopicItemBean(override var itemType: Int, var isSelected: Boolean = false) :
    MultiItemEntity {
    /**
     * Each code is a distinct itemType value, so a multi-item adapter can map each one to its own
     * layout.
     */
    companion object {
        const val SMALL_TALK: Int = 0
        const val LONG_TALK: Int = 1
        const val SHORT_ARTICLE: Int = 2
        const val READ_SHORT: Int = 3
        const val MAN_MACHINE: Int = 4
        const val TOPIC_RESUME: Int = 5
        const val SELECT_IMG: Int = 6
        const val SORT_IMG: Int = 7
        const val SELECT_ROW: Int = 8
        const val COMPLATE_SENTENCE: Int = 9
        const val ROLE_READ: Int = 10
        const val E_C_READ: Int = 11
        const val SELECT_WORD: Int = 12
    }
}
