/*
 * Asks the server, through the IMainRequest instance that getDateByFunction hands to the lambda,
 * to record a student's cid, and reports the ResultBean to the caller's callback.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

class PushModel:BaseMvpModel<IMainRequest>() {

    fun sendCidByStudent(cid:String,myCallBack: MyCallBack<ResultBean>){
        this.getDateByFunction(myCallBack){
            it.sendCidByStudent(cid)
        }
    }
}
