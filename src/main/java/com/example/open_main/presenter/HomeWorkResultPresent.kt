/*
 * Fetches the result content for one assigned class by its id through HomeWorkResultModel and
 * hands the bean's data field to HomeWorkResultView.showInfo.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.WorkResultBean
import com.example.open_main.model.HomeWorkResultModel
import com.example.open_main.view.HomeWorkResultView

class HomeWorkResultPresent : BaseMvpPresenter<HomeWorkResultView>() {
    private var homeWorkResultModel = HomeWorkResultModel()

    fun getHomeWorkContent(assignClassesId:String){

        homeWorkResultModel.taskHomeWorkContent(assignClassesId,object :MyCallBack<WorkResultBean>(){
            override fun success(data: WorkResultBean?) {
                // No code check is made, so any non-null bean reaches showInfo whatever its code;
                // a failure is only printed to standard output.
                if(data!==null){
                    getMvpView()?.showInfo(data.data)
                }
            }

            override fun fail(e: ApiException) {
                println(" error = $e")
            }
        })
    }
}
