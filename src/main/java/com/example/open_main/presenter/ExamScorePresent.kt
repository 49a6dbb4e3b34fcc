/*
 * Requests exercise results from an ExamScoreModel and shows them through showresult when the
 * response is non-null and its code is 200.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExciseResultBean
import com.example.open_main.model.ExamScoreModel
import com.example.open_main.view.ExamScoreView

class ExamScorePresent : BaseMvpPresenter<ExamScoreView>() {

    private var examScoreModel = ExamScoreModel()

    fun getExamScore(classificationFourId: String, number: String) {
        // Only classificationFourId goes to the model. The whole ExciseResultBean is handed to the
        // view, not just its data.
        examScoreModel.getExciseResult(classificationFourId, object : MyCallBack<ExciseResultBean>() {
            override fun success(data: ExciseResultBean?) {
                if (data != null && data?.code == 200) {
                    mvpView.let {
                        it?.showresult(data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getExamList() {

    }
}
