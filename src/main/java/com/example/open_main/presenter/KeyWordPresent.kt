/*
 * Loads big and small question lists and removes a question entry through KeyWordModel, feeding
 * KeyWordView. Each call updates the view only on a non-null body with code 200, and every fail
 * handler is empty.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ReMoveWrongKeyBean
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.bean.WrongSmallQuestionBean
import com.example.open_main.model.KeyWordModel
import com.example.open_main.view.KeyWordView

class KeyWordPresent : BaseMvpPresenter<KeyWordView>() {
    private var keywordmodel: KeyWordModel = KeyWordModel()
    fun getBigQuestion(
        classificationThreeId: Int
    ){
        keywordmodel.getBigQuestionList(
            classificationThreeId,
            object : MyCallBack<WrongBigQuestionBean>() {
                override fun success(data: WrongBigQuestionBean?) {
                    if(data!==null){
                        if(data.code==200){
                            // The list is turned into a new MutableList with toMutableList before
                            // it reaches showTypeList.
                            data.let { getMvpView()?.showTypeList(it.data.toMutableList()) }
                        }
                    }
                }

                override fun fail(e: ApiException) {

                }
            })
    }
    fun reMoveWrongKey(testQuestionThreeId:Long){
        keywordmodel.reMoveWrongKeySmall(testQuestionThreeId,object : MyCallBack<ReMoveWrongKeyBean>(){
            override fun success(data: ReMoveWrongKeyBean?) {
                if(data!==null){
                    if(data.code==200){
                        // removeItem gets the id that was sent in the request, not one read from
                        // the response; nothing is removed on a non-200 code or a failure.
                        getMvpView()?.removeItem(testQuestionThreeId)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Both strings go unchanged and in the same order to getWrongSmallDetail, and the result
     * reaches showSmallList as a new mutable list.
     */
    fun getWrongSmallDetail(classificationThreeId: String,toString:String){
        keywordmodel.getWrongSmallDetail(classificationThreeId,toString,object : MyCallBack<WrongSmallQuestionBean>(){
            override fun success(data: WrongSmallQuestionBean?) {
                if(data!==null){
                    if(data.code==200){
                        getMvpView()?.showSmallList(data.data.toMutableList())
                    }
                }

            }

            override fun fail(e: ApiException) {
            }

        })
    }
}
