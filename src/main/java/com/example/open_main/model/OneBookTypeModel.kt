/*
 * Loads test-paper data. papercontent fetches a paper's content by numeric id, and getBigQuestion
 * fetches its question info by string id. Both go through the inherited getDateByFunction with the
 * caller's callback.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BigQuestionBean

class OneBookTypeModel : BaseMvpModel<IMainRequest>() {
    fun papercontent(
        longExtra: Long,
        myCallBack: MyCallBack<HttpExciseTestPageBean>
    ) {
        getDateByFunction(myCallBack) {
            // The id is sent as text, so 42L becomes "42".
            it.testPaperContent(longExtra.toString())
        }
    }

    //获取试题信息
    fun getBigQuestion(
        testPaperId:String?,
        myCallBack: MyCallBack<BigQuestionBean>
    ) {
        getDateByFunction(myCallBack) {
            // A null testPaperId throws NullPointerException when this lambda runs.
            it.getBigQuestion(
                testPaperId!!
            )
        }
    }


}
