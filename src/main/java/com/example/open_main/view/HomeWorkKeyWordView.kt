/*
 * Contract that receives word type data and maps of question lists keyed by string, plus message,
 * success and exit callbacks.
 */
package com.example.open_main.view

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.WordTypeBean

interface HomeWorkKeyWordView : BaseMvpView {
    fun showTypeList(data: MutableList<WordTypeBean.Data>)
    /**
     * This one-argument overload has an empty default body, so only the two-argument version below
     * must be implemented; calls to this one do nothing unless it is overridden.
     */
    fun showSmallList(
        data: Map<String, List<TestQuestionThreeVO>>
    ) {

    }
    fun showSmallList(
        data: Map<String, List<TestQuestionThreeVO>>,
        testPage: HttpExciseTestPageBean
    )
    fun showSmallListSingle(data: Map<String, List<TestQuestionThreeVO>>)
    fun showMsg(msg : String)
    fun jumpToSuccess()
    fun exit()
}
