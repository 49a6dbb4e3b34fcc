/*
 * Fetches the staff contact on each call and hands it to the view. A refused answer shows the
 * server's msg, a failed request shows its display message, and a null body shows nothing.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.ServiceInfoBean
import com.example.login.model.ConnectServiceModel
import com.example.login.view.ConnectServiceView

/**
 * The staff contact that the screen shows.
 */
class ConnectServicePresent : BaseMvpPresenter<ConnectServiceView>() {
    private val connectServiceModel = ConnectServiceModel()

    fun getServiceInfo() {
        connectServiceModel.getServiceInfo(object : MyCallBack<ServiceInfoBean>() {
            override fun success(data: ServiceInfoBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.showInfo(data)
                } else if (data != null) {
                    mvpView?.showerr(data.msg)
                }
            }

            // Covers requests that get no answer at all, so the view still hears of a network
            // error.
            override fun fail(e: ApiException) {
                mvpView?.showerr(e.displayMessage)
            }
        })
    }
}
