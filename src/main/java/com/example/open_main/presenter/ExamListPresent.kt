/*
 * Loads stage information for one exam id from an ExamListModel and reports it through
 * dataLoadSuccess. The view is called on both outcomes: with the possibly null response on
 * success, and with null on failure. The view must therefore treat null as no data.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExamStageInfo
import com.example.open_main.model.ExamListModel
import com.example.open_main.view.ExamListView

class ExamListPresent : BaseMvpPresenter<ExamListView>() {

    private var examListModel = ExamListModel()

    fun getExamStageListInfo(id: String) {
        examListModel.getExamStageListInfo(id, object : MyCallBack<ExamStageInfo>() {
            override fun success(data: ExamStageInfo?) {
                mvpView?.dataLoadSuccess(data)
            }

            override fun fail(e: ApiException) {
                mvpView?.dataLoadSuccess(null)
            }

        })
    }
}
