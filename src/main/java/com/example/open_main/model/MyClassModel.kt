/*
 * Wraps class-related IMainRequest calls. Each method passes its callback and a lambda choosing
 * the request to the inherited getDateByFunction, so callers get the typed result only through
 * that callback.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.MyClassInfoBean

class MyClassModel : BaseMvpModel<IMainRequest>() {
    private var page: Int = 0
    fun getMyClassList(myCallBack: MyCallBack<MyClassInfoBean>) {
        getDateByFunction(myCallBack) {
            it.getMyClass()
        }
    }


    /**
     * The name goes to the request unchanged, with no trimming or empty check here.
     */
    fun changeName(name:String,myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack) {
            it.changeName(name)
        }

    }
    fun exitClass(myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack) {
            it.exitClass()
        }
    }



}
