/*
 * Loads promotion data for the spread screen. The model's reply reaches SpreadView.showData only
 * when the body is non-null with code 200, and only its inner data is passed on.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.TuiGuangBean
import com.example.open_main.model.SpreadModel
import com.example.open_main.view.SpreadView

class SpreadPresent : BaseMvpPresenter<SpreadView>()  {
    private var spreadModel = SpreadModel()

    fun getTuiGuang() {
        spreadModel.getTuiGuang(object : MyCallBack<TuiGuangBean>() {
            override fun success(data: TuiGuangBean?) {
                if (data!= null){
                    // Non-200 replies never reach the view.
                    if (data.code == 200 ){
                        getMvpView()?.showData(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
}
