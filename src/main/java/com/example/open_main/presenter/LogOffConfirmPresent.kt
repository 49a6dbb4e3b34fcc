/*
 * Submits an account log-off with a reason and a statement through LogOffConfirmModel. On code 200
 * it shows the server message and then closes the page through LogOffConfirmView.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.LogOffConfirmModel
import com.example.open_main.view.LogOffConfirmView

class LogOffConfirmPresent : BaseMvpPresenter<LogOffConfirmView>() {
    private var logOffConfirmModel: LogOffConfirmModel = LogOffConfirmModel()

    fun logOff(cancelReason:String,cancelStatement:String){

        logOffConfirmModel.logOffConfirm(cancelReason,cancelStatement,object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                if(data!==null){
                    if(data.code== 200){
                        // The message comes first, then finishPage; a non-200 code or a failure
                        // shows nothing and leaves the page open.
                        getMvpView()?.showerr(data.msg)
                        getMvpView()?.finishPage()
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })

    }

}
