/*
 * Requests the user's test analysis with no arguments, through a lambda calling getUserTestAnalyse
 * in getDateByFunction, typed as UserHomeAnalyseBean.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.UserHomeAnalyseBean

class HomeWorkRecordModel : BaseMvpModel<IMainRequest>() {

    fun getUserTestAnalyse(myCallBack: MyCallBack<UserHomeAnalyseBean>){
        getDateByFunction(myCallBack) {
            it.getUserTestAnalyse()
        }
    }
}
