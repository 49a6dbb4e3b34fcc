/*
 * Lets a presenter show a message and close its screen.
 */
package com.example.open_main.modules.pay

import com.example.common.core.BaseMvpView

interface IPayAView : BaseMvpView {

    fun showMsg(msg: String)

    fun finishSelf()

}
