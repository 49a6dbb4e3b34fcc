/*
 * Wraps IMainRequest calls for wrong questions and keywords: it fetches big-question lists and
 * small-question details, and deletes keywords at two levels. Each method hands getDateByFunction
 * the caller's callback and a lambda that receives the IMainRequest instance as it and makes one
 * request. The result reaches the callback as the matching bean. No state is kept between calls.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ReMoveWrongKeyBean
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.bean.WrongSmallQuestionBean

class KeyWordModel : BaseMvpModel<IMainRequest>() {

    fun getBigQuestionList(classificationThreeId: Int, myCallBack: MyCallBack<WrongBigQuestionBean>) {
        this.getDateByFunction(myCallBack) {
            // The Int id is widened to Long because the request takes a Long; every Int fits, so
            // no value changes.
            it.getWrongBigQuestionList(classificationThreeId.toLong())
        }
    }

    fun getWrongSmallDetail(
        classificationThreeId: String,
        type: String,
        myCallBack: MyCallBack<WrongSmallQuestionBean>
    ) {
        this.getDateByFunction(myCallBack) {
            it.getWrongSmallDetail(classificationThreeId, type)
        }
    }

    /**
     * 错题
     */
    fun reMoveWrongKey(
        classificationTwoId: Long,
        classificationThreeId: Long,
        myCallBack: MyCallBack<ReMoveWrongKeyBean>
    ) {
        this.getDateByFunction(myCallBack) {
            it.deleteWrongKeyWord(classificationTwoId, classificationThreeId)
        }
    }


    fun reMoveWrongKeySmall(
        testQuestionThreeId: Long,
        myCallBack: MyCallBack<ReMoveWrongKeyBean>
    ) {
        this.getDateByFunction(myCallBack) {
            it.deleteSmallWrongKeyWord(testQuestionThreeId)
        }
    }
}
