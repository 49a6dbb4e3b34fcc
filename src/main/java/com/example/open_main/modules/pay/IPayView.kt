/*
 * Lets a presenter hand back a payment URL or report failure.
 */
package com.example.open_main.modules.pay

import com.example.common.core.BaseMvpView

interface IPayView : BaseMvpView{

    fun loadSuccess(url:String)

    fun loadFailure()

}
