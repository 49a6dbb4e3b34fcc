/*
 * View contract for the practice screen, driven by MsgPracticePresenter through dialog, navigation
 * and failure callbacks.
 */
package com.example.open_main.modules.msgpractice

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.BuyInfo
import com.example.open_main.bean.OrderBean

interface IMsgPracticeView : BaseMvpView {
    /**
     * Empty default bodies mean implementers need not handle these three base callbacks.
     */
    override fun showerr(err: String?) {}

    override fun showLoding(msg: String?) {}

    override fun hideLoding() {}

    fun hideDialog()

    fun showNoLoadFailureMsg()

    fun openTestInfoActivity()

    fun showDialog(info: BuyInfo)

    fun showShareDia(data: OrderBean.Data, price: List<BookThreeBean.Unit>, amount: String = "")

    fun openVipActivity()
}
