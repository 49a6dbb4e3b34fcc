/*
 * View callback through which a presenter delivers one page of question items.
 */
package com.example.open_main.modules.kewairead

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BigQuestionBean

interface IKeiWaiReadTabItemView : BaseMvpView {

    fun listLoadSuccess(list: List<BigQuestionBean.Datum>)
}
