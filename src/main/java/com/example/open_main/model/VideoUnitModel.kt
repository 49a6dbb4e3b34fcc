/*
 * Wraps two IMainRequest calls for the order flow: one fetches package prices for a string of ids,
 * and the other posts an order as JSON. Each call hands the callback to getDateByFunction,
 * together with a lambda that receives the request interface and returns the typed call.
 */
package com.example.open_main.model

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UnitPriceBean
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.http.Query

class VideoUnitModel : BaseMvpModel<IMainRequest>() {

    //获取套餐价格信息
    fun getUnitPrice(@Query("ids")ids: String, myCallBack: MyCallBack<UnitPriceBean>) {
        getDateByFunction(myCallBack)
        {
            // The ids string goes through unchanged, so several ids must already be joined by the
            // caller.
            it.getUnitPrice(
                ids
            )
        }

    }

    //提交订单
    fun submitOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>) {
        getDateByFunction(myCallBack)
        {
            NetworkManager.instance()
            val gson = Gson().toJson(requestVipBean)
            // The whole RequestVipBean is serialized by Gson and sent as a UTF-8 JSON body, so the
            // server sees its field names as Gson writes them.
            val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), gson)
            it.submitOrder(
                body
            )
        }

    }
}
