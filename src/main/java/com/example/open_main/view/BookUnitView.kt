/*
 * Contract for a screen that receives unit lists, pricing data, order data and messages; seven
 * methods are abstract and four have empty default bodies.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean

interface BookUnitView : BaseMvpView {
    fun showbookthreelist(datums: List<BookThreeBean.Unit>)
    fun jumtoLast(data: BigQuestionBean)
    fun showPrice(data: PayTypeBean.Data)
    fun showSellType(model: PayTypeBean.Data)
    fun showmsg(msg : String)

    /**
     * payType defaults to an empty string, so callers may omit it; overriding implementations
     * inherit this default and cannot declare their own.
     */
    fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>, payType: String = "")

    fun getidanjump(testType: String)
    /**
     * This and the three price callbacks below have empty default bodies, so implementers may skip
     * them; a call on an implementation that does not override one does nothing.
     */
    fun initTotalPrice(price: Double) {

    }

    fun alonePriceLoadSuccess(alonePrice: String) {

    }
    fun showJinSaiAlonePrice(data: PayTypeBean.Data){

    }
    fun showJinSaiWholePrice(data: PayTypeBean.Data){

    }
}
