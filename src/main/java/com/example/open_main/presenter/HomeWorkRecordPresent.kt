/*
 * Asks HomeWorkRecordModel for the user's test analysis and passes the whole bean to
 * HomeWorkRecoreView, but only when the response is non-null and has code 200.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.UserHomeAnalyseBean
import com.example.open_main.model.HomeWorkRecordModel
import com.example.open_main.view.HomeWorkRecoreView

class HomeWorkRecordPresent :BaseMvpPresenter<HomeWorkRecoreView>(){
    private var  homeWorkRecordModel = HomeWorkRecordModel()

    fun getUserTestAnalyse(){
        homeWorkRecordModel.getUserTestAnalyse(object :MyCallBack<UserHomeAnalyseBean>(){
            override fun success(data: UserHomeAnalyseBean?) {
                // A null body or any other code leaves the view untouched, and so does a failure
                // because fail is empty; no error reaches the screen.
                if(data!==null&& data.code== 200){
                    getMvpView()?.showdata(data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

}
