/*
 * Turns the selected payment tab into a request for the order and reports one result to the
 * attached view. Position 0 asks the model for WeChat pay data and position 1 for an Alipay
 * string. A non-blank result goes to loadSuccess. Blank data or an ApiException goes to
 * loadFailure.
 */
package com.example.open_main.modules.pay

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.WeChatPayInfo
import com.example.open_main.model.ExamSignModel

class PayPresenter : BaseMvpPresenter<IPayView>() {

    private val completeModel = ExamSignModel()

    fun getPayInfo(position: Int, orderId: String) {
        // Any other position sends no request, so the view gets no callback at all.
        when (position) {
            0 -> {
                getWeChatPayInfo(orderId)
            }
            1 -> {
                getAliPayInfo(orderId)
            }
        }
    }

    /**
     * 微信支付
     */
    private fun getWeChatPayInfo(orderId: String) {
        completeModel.weChatPay(orderId, object : MyCallBack<WeChatPayInfo>() {
            override fun success(data: WeChatPayInfo?) {
                // A null response or a missing code_url becomes an empty string, which the check
                // below treats as a failure.
                val codeUrl: String = data?.code_url ?: ""
                if (codeUrl.isNotBlank()) {
                    // mvpView may be null once the view has detached, in which case the result is
                    // dropped.
                    mvpView?.loadSuccess(codeUrl)
                } else {
                    mvpView?.loadFailure()
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.loadFailure()
            }
        })
    }

    /**
     * 支付宝支付
     */
    private fun getAliPayInfo(orderId: String) {
        completeModel.aliPay(orderId, object : MyCallBack<String>() {
            override fun success(data: String?) {
                if (!data.isNullOrBlank()) {
                    mvpView?.loadSuccess(data)
                } else {
                    mvpView?.loadFailure()
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.loadFailure()
            }
        })
    }
}
