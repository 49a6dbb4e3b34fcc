package com.example.open_main.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A homework in the completed or expired list, picked for deleting when selected.
 */
data class HomeworkBean(
    val homeWork: HttpHomeWorkBean.HomeWork,
    var selected: Boolean = false,
    override var itemType: Int = 0
) : MultiItemEntity
