/*
 * Area order state: a viewing flag plus optional purchase details.
 */
package com.example.open_main.bean

data class AreaOrderInfo(
    val canView: Int,
    val buyInfo: BuyInfo?
) {
    /**
     * Only a value of exactly 1 grants viewing; any other value denies it.
     */
    fun isCanView() = canView == 1
}
