/*
 * Passes the caller's callback and a single getTuiGuang request to getDateByFunction; holds no
 * state.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.TuiGuangBean

class SpreadModel: BaseMvpModel<IMainRequest>() {

    fun getTuiGuang(myCallBack: MyCallBack<TuiGuangBean>){
        getDateByFunction(myCallBack) { getTuiGuang() }
    }
}
