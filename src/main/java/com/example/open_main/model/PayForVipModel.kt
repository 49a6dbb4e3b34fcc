/*
 * Wraps the settings API, ISettingsRequest, for the VIP purchase flow. Token refresh, the VIP menu
 * query and order submission each hand their callback, plus a lambda receiving the request
 * interface, to the inherited getDateByFunction. Only order submission transforms its input,
 * serializing the request bean into a JSON body before the call.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.common.core.http.NetworkManager
import com.example.open_main.api.ISettingsRequest
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VipMenuBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PayForVipModel : BaseMvpModel<ISettingsRequest>() {
    //刷新Token
    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        this.getDateByFunction(myCallBack) { it.refreshToken() }
    }
    fun getVipData(useObject:String, isTrial: String, myCallBack: MyCallBack<VipMenuBean>) {
        // useObject and isTrial are forwarded unchanged as strings, in that order, to
        // getAllVipList.
        this.getDateByFunction(myCallBack) { it.getAllVipList(useObject, isTrial) }
    }
    fun submitVipOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>) {
        this.getDateByFunction(myCallBack) {
            NetworkManager.instance()
            val gson = Gson()
            // The bean becomes JSON text that is then wrapped as a UTF-8 JSON request body, the
            // same way PaperDownLoadModel builds its order body.
            val strRequestBody = gson.toJson(requestVipBean)
            val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                strRequestBody
            )
            it.submitVipOrder(requestBody)
        }
    }
}
