/*
 * A subject entry for a multi-type adapter list, where itemType picks its view type.
 */
package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A new subject defaults to type 1, SELECT_TAB_NOT.
 */
data class SubjectBean(
    override var itemType:Int =SELECT_TAB_NOT,
    val name:String,
    val id :String,
):MultiItemEntity {

    companion object{
        const val SELECT_TAB_NOT =1
        const val SELECT_TAB =0
    }
}
