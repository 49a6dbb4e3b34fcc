/*
 * Contract that receives wrong-question data for top buttons and type lists, small question lists,
 * and removal of an item by a Long id.
 */
package com.example.open_main.view

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.WrongBigQuestionBean

interface KeyWordView : BaseMvpView {
    fun showTopBtn(datums: MutableList<WrongBigQuestionBean.Data>)
    fun showSmallList(datums: MutableList<TestQuestionThreeVO>)
    fun showTypeList(datums: MutableList<WrongBigQuestionBean.Data>)
    fun removeItem(questionBigId: Long)
}
