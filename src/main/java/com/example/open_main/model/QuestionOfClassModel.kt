/*
 * Fetches the user's class list with IMainRequest.getMyClass and passes the MyClassInfoBean result
 * to the callback through getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.MyClassInfoBean

class QuestionOfClassModel:BaseMvpModel<IMainRequest>(){

    private var page=0
    fun getMyClassList(myCallBack: MyCallBack<MyClassInfoBean>){
        this.getDateByFunction(myCallBack){
            it.getMyClass()
        }
    }
}
