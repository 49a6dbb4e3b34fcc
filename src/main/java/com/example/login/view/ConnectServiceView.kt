/*
 * Lets a screen receive and display one ServiceInfoBean.
 */
package com.example.login.view

import com.example.common.core.BaseMvpView
import com.example.login.bean.ServiceInfoBean

interface ConnectServiceView: BaseMvpView {
    fun showInfo(data: ServiceInfoBean)
}
