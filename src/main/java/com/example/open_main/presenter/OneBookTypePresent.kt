/*
 * Presenter for a single-book question-type screen. It fetches the big-question list for a test
 * paper through OneBookTypeModel and shows it on OneBookTypeView.
 */
package com.example.open_main.presenter

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.model.OneBookTypeModel
import com.example.open_main.view.OneBookTypeView

class OneBookTypePresent : BaseMvpPresenter<OneBookTypeView>() {


    private var testMainModel = OneBookTypeModel()

    fun getnewpagedata(longExtra: Long) {
        testMainModel.papercontent(longExtra,
            object : MyCallBack<HttpExciseTestPageBean>() {
                override fun success(data: HttpExciseTestPageBean?) {

                }

                override fun fail(e: ApiException) {

                }

            })
    }

    // 获取一本一课题型列表
    fun getBigQuestionList(testPaperId: String?) {
        // testPaperId may be null and is forwarded unchanged. The whole non-null reply goes to
        // showlist without a code check, while a null reply or a failure leaves the view as it
        // was.
        testMainModel.getBigQuestion(testPaperId, object : MyCallBack<BigQuestionBean>() {
            override fun success(data: BigQuestionBean?) {
                data?.run {
                    getMvpView()?.showlist(this)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

}
