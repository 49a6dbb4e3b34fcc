/*
 * Routes a tab's page request to one of two model loads, chosen by flag. Both the success and the
 * failure callbacks report through listLoadSuccess, with a failure delivered as an empty list. The
 * view therefore cannot tell an error apart from a page with no items.
 */
package com.example.open_main.modules.kewairead

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.model.ExerciseModel

class KeiWaiReadTabItemPresenter: BaseMvpPresenter<IKeiWaiReadTabItemView>() {

    private var exerciseModel = ExerciseModel()


    /**
     * A flag of 1 selects the English list, and any other value, including the fragment's default
     * of 0, selects the read list.
     */
    fun loadPagerInfo(flag: Int, id:Int, page: Int){
        if (flag == 1){
            loadEnglishListInfo(id,page)
        }else{
            loadReadListInfo(id,page)
        }
    }

    private fun loadEnglishListInfo(id: Int,page:Int){
        exerciseModel.loadEnglishListInfo(id,page,object : MyCallBack<BigQuestionBean.Data>(){
            override fun success(data: BigQuestionBean.Data?) {
                // A null payload or a null list becomes an empty list, so the view handles it the
                // same way as a failure.
                val list = data?.list ?: ArrayList()
                // The safe call means a result that arrives while no view is attached is dropped.
                mvpView?.listLoadSuccess(list)
            }

            override fun fail(e: ApiException) {
                mvpView?.listLoadSuccess(ArrayList())
            }

        })
    }
    private fun loadReadListInfo(id: Int,page:Int){
        exerciseModel.loadReadListInfo(id,page,object : MyCallBack<BigQuestionBean.Data>(){
            override fun success(data: BigQuestionBean.Data?) {
                val list = data?.list ?: ArrayList()
                mvpView?.listLoadSuccess(list)
            }

            override fun fail(e: ApiException) {
                mvpView?.listLoadSuccess(ArrayList())
            }

        })
    }

}
