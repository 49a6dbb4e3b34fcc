/*
 * Fetches service information through getDateByFunction; the argument-free getServiceInfo call in
 * the block is not this one-parameter method.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.ServiceInfoBean

class ConnectServiceModel:BaseMvpModel<ILoginRequest>() {

    fun getServiceInfo(dataCall: MyCallBack<ServiceInfoBean>){

        getDateByFunction(dataCall){
            getServiceInfo()
        }
    }
}
