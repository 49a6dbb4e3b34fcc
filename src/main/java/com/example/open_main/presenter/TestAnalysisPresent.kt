/*
 * Fetches answer analysis for three sources (a practice paper, a homework assignment and an exam
 * result) and feeds it to TestAnalysisView. The first two receive the whole response bean and pass
 * its data to showpage. getPaperAnalysis receives the inner Data directly and always ends in
 * loadSuccess, using an empty list when the data, its datums or the request is missing. This lets
 * the view end its loading state either way.
 */
package com.example.open_main.presenter

import com.example.common.bean.QuestionListBean
import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExamResultInfo
import com.example.open_main.model.TestAnalysisModel
import com.example.open_main.view.TestAnalysisView

class TestAnalysisPresent : BaseMvpPresenter<TestAnalysisView>() {
    private var testAnalysisModel = TestAnalysisModel()
    fun getTestAnalysis(classificationFourId: String, number: String, paperId: String) {
        testAnalysisModel.getTestAnalysis(classificationFourId, number, paperId, object : MyCallBack<HttpExciseTestPageBean>() {
            override fun success(data: HttpExciseTestPageBean?) {
                if (data != null) {
                    getMvpView()?.showpage(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getHomeWorkTestAnalysis(assignClassesId: String) {
        testAnalysisModel.getHomeWorkTestAnalysis(assignClassesId, object : MyCallBack<HttpExciseTestPageBean>() {
            override fun success(data: HttpExciseTestPageBean?) {
                if (data != null) {
                    getMvpView()?.showpage(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getPaperAnalysis(info: ExamResultInfo?) {
        testAnalysisModel.getPaperAnalysis(info, object : MyCallBack<HttpExciseTestPageBean.Data>() {
            override fun success(data: HttpExciseTestPageBean.Data?) {
                // Null data or null datums both fall back to an empty ArrayList, so loadSuccess is
                // never given null here.
                getMvpView()?.loadSuccess(data?.datums ?: ArrayList())
            }

            override fun fail(e: ApiException) {
                // A failure also reports an empty list, so the view cannot tell it apart from an
                // analysis with no items.
                getMvpView()?.loadSuccess(ArrayList())
            }

        })
    }
}
