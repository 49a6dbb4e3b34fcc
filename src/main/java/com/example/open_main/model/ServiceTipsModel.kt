/*
 * Requests service tips and reply tips through IMainRequest, with both calls passing the same
 * fixed "7" as the first argument. getReplyTips also forwards the caller's type string.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ServiceTipsBean

class ServiceTipsModel:BaseMvpModel<IMainRequest>() {

    fun getServiceMsg(myCallBack: MyCallBack<ServiceTipsBean>){
        this.getDateByFunction(myCallBack){
            it.getServiceTips("7")
        }

    }

    fun getReplyTips(type:String,myCallBack: MyCallBack<ServiceTipsBean>){
        this.getDateByFunction(myCallBack){
            it.getReplyTips("7",type)
        }
    }


}
