/*
 * Gathers the main-interface requests behind a book unit: paged lists, a paper's big questions,
 * pay types, order submission, a price and an area order. Each method wraps one IMainRequest call
 * in getDateByFunction or callRequest and passes the caller's callback along. The only local work
 * is turning numbers into strings and serialising an order to JSON.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.AreaOrderInfo
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.bean.RequestVipBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class BookUnitModel : BaseMvpModel<IMainRequest>() {
    fun getbookfourlist(stringExtra: String?, page: Int, myCallBack: MyCallBack<BookFourBean>) {
            getDateByFunction(myCallBack) {
                getfourpagelist(page.toString(),stringExtra!!,10.toString())
            }
    }
    /**
     * Pages like getbookfourlist: stringExtra is forced non-null with !!, and page and the fixed
     * 10 go as strings.
     */
    fun getbooktwolist(stringExtra: String?, page: Int, myCallBack: MyCallBack<BookThreeBean>) {
        getDateByFunction(myCallBack) {
            getthreepagelist(page.toString(),stringExtra!!,10.toString())
        }
    }
    fun getBigQuestion(testPaperId:String?,myCallBack: MyCallBack<BigQuestionBean>) {
        getDateByFunction(myCallBack) {
            getBigQuestion(testPaperId!!)
        }
    }
    fun submitOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>) {
        getDateByFunction(myCallBack) {
            NetworkManager.instance().let {
                // Gson turns requestVipBean into a JSON string, which becomes the body sent with
                // the application/json UTF-8 media type.
                var json = Gson().toJson(requestVipBean)
                val body = RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), json)
                submitOrder(body)
            }
        }
    }
    fun getPayType(id:String,myCallBack: MyCallBack<PayTypeBean>){
        getDateByFunction(myCallBack) {
            getPayType(id)
        }
    }
    /**
     * This overload also sends ids to the two-argument getPayType, while the form above sends only
     * id.
     */
    fun getPayType(id:String,ids:String,myCallBack: MyCallBack<PayTypeBean>){
        getDateByFunction(myCallBack) {
            getPayType(id,ids)
        }
    }

    /**
     * This variant adds unit and open filters, and isOpen fills two argument positions of
     * getNewThreepagelist.
     */
    fun getbooktwolist(stringExtra: String?, page: Int, isOpen: String, unitId: String, myCallBack: MyCallBack<BookThreeBean>) {
        getDateByFunction(myCallBack) {
            getNewThreepagelist(page.toString(), stringExtra!!, 10.toString(), unitId, isOpen, isOpen)
        }
    }
    /**
     * Uses callRequest rather than getDateByFunction, and its callback takes a plain String.
     */
    fun getAlonePrice(id: String, callBack: MyCallBack<String>) {
        callRequest(callBack) {
            getAlonePrice(id)
        }
    }

    fun loadAreaOrderDetail(paperId: String, callBack: MyCallBack<AreaOrderInfo>) {
        callRequest(callBack){
            loadAreaOrderInfo(paperId)
        }
    }

}
