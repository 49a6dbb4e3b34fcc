/*
 * Requests unit prices and submits orders for a list of video details, passing results to the
 * attached VideoUnitView through one VideoUnitModel. The two calls are independent, and empty fail
 * callbacks leave the view unchanged on error.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.model.VideoUnitModel
import com.example.open_main.view.VideoUnitView

class VideoUnitPresent : BaseMvpPresenter<VideoUnitView>() {
    private var videoUnitModel = VideoUnitModel()

    fun getPrice(substring: String) {
        videoUnitModel.getUnitPrice(substring,object :MyCallBack<UnitPriceBean>(){
            override fun success(data: UnitPriceBean?) {
                data?.let {
                    mvpView?.showPrice(data.data);
                }
            }
            override fun fail(e: ApiException) {
            }

        })
     }
    /**
     * Builds one order item per detail from its id, periodName and price as strings, with the last
     * value fixed at 1. The items are then wrapped in a RequestVipBean with fixed type strings.
     */
    fun submitOrder(price: List<VideoDetailListBean.VideoDetail>) {
        val list = ArrayList<RequestVipBean.OrderItemDTO>()
        price.forEach {
            var itemDTO = RequestVipBean.OrderItemDTO(it.id.toString(),it.periodName,it.price.toString(),1)
            list.add(itemDTO)
        }
        val microClass =  RequestVipBean(list, "微课支付", "1003", "1001")
        videoUnitModel.submitOrder(microClass,object :MyCallBack<OrderBean>(){
            override fun success(data: OrderBean?) {
                data?.let {
                    // The code is compared with the integer 200. On success the view gets the
                    // order data together with a mutable copy of the submitted details.
                    if (it.code == 200){
                        mvpView?.showShareDia(it.data,price.toMutableList())
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }
}
