/*
 * Declares two callbacks for unit purchase: one shows the price data, the other a share dialog
 * built from order data and the video details it covers.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoDetailListBean

interface VideoUnitView: BaseMvpView {
    fun showPrice(data: UnitPriceBean.Data)

    fun showShareDia(data: OrderBean.Data,price: MutableList<VideoDetailListBean.VideoDetail>)

}
