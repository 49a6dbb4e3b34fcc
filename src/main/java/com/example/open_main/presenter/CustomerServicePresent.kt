/*
 * Sends customer-service requests to a ServiceTipsModel and hands the replies to a
 * ServiceTipsView. Both methods compare the response code with the string "200", so a null
 * response or any other code is dropped without a view update. getServiceMsg feeds
 * showServiceTips, while getServiceCallback sends the user's text and feeds addServiceTipsBack.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ServiceTipsBean
import com.example.open_main.model.ServiceTipsModel
import com.example.open_main.view.ServiceTipsView

class CustomerServicePresent : BaseMvpPresenter<ServiceTipsView>() {

    private var serviceTipsModel = ServiceTipsModel()

    fun getServiceMsg() {
        serviceTipsModel.getServiceMsg(object : MyCallBack<ServiceTipsBean>() {
            override fun success(data: ServiceTipsBean?) {
                // The safe call makes a null data fail the comparison, so data is non-null inside
                // the branch.
                if (data?.code == "200") {
                    mvpView.let { it?.showServiceTips(data) }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
    fun getServiceCallback(userInput: String) {
        serviceTipsModel.getReplyTips(userInput,object : MyCallBack<ServiceTipsBean>() {
            override fun success(data: ServiceTipsBean?) {
                if (data?.code == "200") {
                    mvpView.let { it?.addServiceTipsBack(data) }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }
}
