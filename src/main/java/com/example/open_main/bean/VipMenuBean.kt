/*
 * Reply listing the plans to buy.
 */
package com.example.open_main.bean

/**
 * The VIP plans to buy.
 */
data class VipMenuBean(var msg: String, var code: Int, var data: Data) {
    data class Data(val list: MutableList<VipList>)

    /**
     * Prices are text; selected is list state and stays false until a plan is picked.
     */
    data class VipList(val id: String, val suiteName: String, val suitePrice: String, val discountPrice: String, var selected: Boolean = false)
}
