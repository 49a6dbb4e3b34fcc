/*
 * Requests the exercise result for the given classificationFourId through getDateByFunction and
 * delivers it to the supplied callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ExciseResultBean

class ExamScoreModel : BaseMvpModel<IMainRequest>() {

    fun getExciseResult(
        classificationFourId: String, myCallBack: MyCallBack<ExciseResultBean>
    ) {
        getDateByFunction(myCallBack) {
            it.getExciseResult(classificationFourId)
        }
    }
}
