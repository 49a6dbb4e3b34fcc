/*
 * Contract that receives question lists, a progress string, saved paper data and messages, plus an
 * exit callback; dataLoadSuccess has an empty default body.
 */
package com.example.open_main.view

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SmallQuestionInfo

interface PlayArticleView : BaseMvpView {
    fun showquestionList(datums: List<TestQuestionThreeVO>)
    fun showProGress(s: String)
    fun jumptoSuccessPage(data: SaveTestPaperBean)
    fun showMsg(msg : String)
    fun exit()
    /**
     * The SmallQuestionInfo argument may be null, and implementers may leave this callback
     * unoverridden, in which case a call does nothing.
     */
    fun dataLoadSuccess(info: SmallQuestionInfo?){}

}
