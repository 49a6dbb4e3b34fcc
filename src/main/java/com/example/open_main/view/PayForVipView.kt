/*
 * Callbacks that receive a mutable list of VipList entries and an OrderBean.Data, plus a refresh
 * callback with no arguments.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.VipMenuBean

interface PayForVipView : BaseMvpView {
    fun showVipList(data: MutableList<VipMenuBean.VipList>)
    fun toShareVip(payUrl: OrderBean.Data)

    fun refreshInfo();
}
