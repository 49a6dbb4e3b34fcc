/*
 * Three callbacks that each take a ServiceTipsBean and differ only by name: show, add and add
 * back.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ServiceTipsBean

interface ServiceTipsView : BaseMvpView {
    fun showServiceTips(data: ServiceTipsBean)
    fun addServiceTips(data: ServiceTipsBean)
    fun addServiceTipsBack(data: ServiceTipsBean)
}
