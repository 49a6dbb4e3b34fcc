/*
 * Loads the area order detail for a paper and uses its view permission and charge type to decide
 * whether the view opens the test screen directly or shows a purchase dialog. startBuy then sends
 * the chosen BuyInfo either to the VIP screen or to one of two order submissions, all through the
 * same BookUnitModel. hideDialog is called on every outcome of the detail request, failure
 * included.
 */
package com.example.open_main.modules.msgpractice

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.AreaOrderInfo
import com.example.open_main.bean.BuyInfo
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.model.BookUnitModel

class MsgPracticePresenter : BaseMvpPresenter<IMsgPracticeView>() {

    /**
     * One model instance serves the detail request and both order submissions.
     */
    private var bookUnitModel = BookUnitModel()

    fun loadAreaOrderInfo(paperId: String) {
        bookUnitModel.loadAreaOrderDetail(paperId,object : MyCallBack<AreaOrderInfo>() {
            override fun success(data: AreaOrderInfo?) {
                if (data == null) {
                    mvpView?.hideDialog()
                    mvpView?.showNoLoadFailureMsg()
                } else {
                    // When viewing is already allowed, the charge type is never consulted.
                    if (data.isCanView()) {
                        mvpView?.hideDialog()
                        mvpView?.openTestInfoActivity()
                    } else {
                        // A null buyInfo or null chargeType falls to else and opens the test
                        // screen like a viewable paper. Only 1, 3 and 4 show the purchase dialog;
                        // chargeType 2, for example, opens the test screen.
                        when (data.buyInfo?.chargeType) {
                            1, 3, 4 -> {
                                mvpView?.hideDialog()
                                mvpView?.showDialog(data.buyInfo)
                            }

                            else -> {
                                mvpView?.hideDialog()
                                mvpView?.openTestInfoActivity()
                            }
                        }
                    }
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.hideDialog()
            }

        })
    }

    /**
     * Accepts the same codes that showed the dialog above: 1 opens the VIP screen, 3 submits a
     * single-unit order and 4 submits a whole-book order. Any other value does nothing.
     */
    fun startBuy(info: BuyInfo) {
        when (info.chargeType) {
            1 -> mvpView?.openVipActivity()
            3 -> submitOrderJinSaiAlonePrice(info)
            4 -> submitOrderJinSaiWholePrice(info)
        }
    }

    private fun submitOrderJinSaiWholePrice(buyInfo: BuyInfo) {
        // This order has no line items and is tied to the book through bizId. A null book name or
        // id is sent as an empty string.
        val bean = RequestVipBean(
            orderItemDTOList = arrayListOf(),
            orderName = buyInfo.bookName ?: "",
            orderTypeCode = "2010",
            userTypeCode = "1001",
            bizId = buyInfo.bookId ?: ""
        )
        bookUnitModel.submitOrder(bean, object : MyCallBack<OrderBean>() {
            override fun success(data: OrderBean?) {
                // Only response code 200 shows the share dialog, passing the order data, an empty
                // list and the price as text. A null response or any other code only hides the
                // dialog.
                if (data?.code == 200) {
                    mvpView?.hideDialog()
                    mvpView?.showShareDia(
                        data.data, ArrayList(),
                        buyInfo.price.toString(),
                    )
                } else {
                    mvpView?.hideDialog()
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    private fun submitOrderJinSaiAlonePrice(buyInfo: BuyInfo) {
        // This order carries exactly one line item, built from the unit id, unit name, price text
        // and the literal 1.
        val dtoList = arrayListOf<RequestVipBean.OrderItemDTO>()
        dtoList.add(
            RequestVipBean.OrderItemDTO(
                buyInfo.unitId ?: "",
                buyInfo.unitName ?: "",
                buyInfo.price.toString(), 1
            )
        )
        // Unlike the whole-book order, no bizId is passed, and the order is named after the unit.
        val bean = RequestVipBean(
            orderItemDTOList = dtoList,
            orderName = buyInfo.unitName ?: "",
            orderTypeCode = "2020",
            userTypeCode = "1001"
        )
        bookUnitModel.submitOrder(bean, object : MyCallBack<OrderBean>() {
            override fun success(data: OrderBean?) {
                if (data?.code == 200) {
                    mvpView?.hideDialog()
                    mvpView?.showShareDia(
                        data.data, ArrayList(),
                        buyInfo.price.toString(),
                    )
                } else {
                    mvpView?.hideDialog()
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
