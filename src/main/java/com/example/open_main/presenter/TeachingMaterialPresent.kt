/*
 * Fetches the major question categories for one classificationThreeId through KeyWordModel and
 * hands them to the KeyWordView's showTypeList.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.model.KeyWordModel
import com.example.open_main.view.KeyWordView

class TeachingMaterialPresent : BaseMvpPresenter<KeyWordView>() {
    private var keywordmodel = KeyWordModel()

    /**
     * 大类
     */
    fun getBigQuestion(classificationThreeId: Int) {
        keywordmodel.getBigQuestionList(classificationThreeId, object : MyCallBack<WrongBigQuestionBean>() {
            override fun success(data: WrongBigQuestionBean?) {
                if (data != null) {
                    // There is no code check here, so any non-null body is shown. toMutableList
                    // gives the view its own copy of the list that it can modify.
                    getMvpView()?.showTypeList(data.data.toMutableList())
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getOneList(pageType: Int, classificationTwoId: Long) {

    }

}
