/*
 * Callbacks that receive a list of QuestionListBean entries and one HttpExciseTestPageBean.Data
 * page object.
 */
package com.example.open_main.view

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseMvpView

interface TestAnalysisView : BaseMvpView {
    fun loadSuccess(list: List<QuestionListBean>)
    fun showpage(datums: HttpExciseTestPageBean.Data)
}
