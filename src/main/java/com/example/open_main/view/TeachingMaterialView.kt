/*
 * Declares the same four callback signatures as KeyWordView: top buttons, small question lists,
 * type lists and removal by a Long id.
 */
package com.example.open_main.view

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.WrongBigQuestionBean

interface TeachingMaterialView : BaseMvpView {
    fun showTopBtn(dautms: MutableList<WrongBigQuestionBean.Data>)
    fun showSmallList(datums: MutableList<TestQuestionThreeVO>)
    fun showTypeList(datums: MutableList<WrongBigQuestionBean.Data>)
    fun removeItem(questionBigId: Long)
}
