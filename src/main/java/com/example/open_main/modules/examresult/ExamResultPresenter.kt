/*
 * Fetches the exam result list through ExamListModel and passes the outcome to the attached
 * IExamResultView.
 */
package com.example.open_main.modules.examresult

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExamResultWrapper
import com.example.open_main.model.ExamListModel

class ExamResultPresenter : BaseMvpPresenter<IExamResultView>() {

    private var examListModel = ExamListModel()

    /**
     * mvpView is reached by safe call, so a result that arrives while no view is attached is
     * dropped.
     */
    fun loadData(examId:String, detailId:String, id:String) {
        examListModel.getExamResultListInfo(examId,detailId,id,object : MyCallBack<ExamResultWrapper>() {
            override fun success(data: ExamResultWrapper?) {
                mvpView?.dataLoadSuccess(data)
            }

            // A failure is reported as dataLoadSuccess(null), so the view shows its empty state
            // and the exception goes no further.
            override fun fail(e: ApiException) {
                mvpView?.dataLoadSuccess(null)
            }
        })
    }


}
