/*
 * Presenter for buying a membership. Through PayForVipModel it lists membership packages, submits
 * an order for a chosen package and refreshes the login token, reporting to PayForVipView. A 200
 * token refresh stores the new login and asks the view to refresh. A 200 order reply sends the
 * order data to the view's share step.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.presenter.LoginPresent
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VipMenuBean
import com.example.open_main.model.PayForVipModel
import com.example.open_main.view.PayForVipView

class PayForVipPresent : BaseMvpPresenter<PayForVipView>() {

    private val payForVipModel = PayForVipModel()


    fun refreshToken() {
        payForVipModel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                data?.run {
                    if (code == 200) {
                        savedata(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Stores the login as every login does (LoginPresent.saveLogin). Here the view is told to
     * refresh instead of reloading user info.
     */
    private fun savedata(registBean: UserInfoBean) {
        LoginPresent.saveLogin(registBean)
        getMvpView()?.refreshInfo()
    }


    fun getAllVipList() {
        // The package request passes the fixed strings "1001" and "0". The reply's data.data.list
        // goes to the view with no code check.
        payForVipModel.getVipData("1001", "0", object : MyCallBack<VipMenuBean>() {
            override fun success(data: VipMenuBean?) {
                data?.run {
                    getMvpView()?.showVipList(data.data.list)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }


    fun getPayInfo(price: VipMenuBean.VipList) {
        // A single order line with quantity 1 is built from the package's id, name and discounted
        // price. The description and both "1001" values are fixed.
        val dto = RequestVipBean.OrderItemDTO(price.id, price.suiteName, price.discountPrice, 1)
        val bean =
            RequestVipBean(mutableListOf(dto), "套餐支付", 1001.toString(), 1001.toString())
        payForVipModel.submitVipOrder(bean, object : MyCallBack<OrderBean>() {
            override fun success(data: OrderBean?) {
                data?.run {
                    if (code == 200) {
                        //去分享
                        getMvpView()?.toShareVip(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
