/*
 * Presenter typed directly on PayForVipActivity. Its getPageData issues no request.
 */
package com.example.open_main.presenter

import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.activity.PayForVipActivity

class PayForVipPresenter : BaseMvpPresenter<PayForVipActivity>() {

    fun getPageData() {

    }

}
