/*
 * A single callback that hands an implementer a list of HttpHomeWorkBean.HomeWork items.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.HttpHomeWorkBean

interface BanWorkView : BaseMvpView {
    fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>)
}
