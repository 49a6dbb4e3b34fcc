/*
 * Wraps two rank requests, each passing its caller's callback and a lambda naming the request to a
 * base-class helper.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean

class TotalRankModel : BaseMvpModel<IMainRequest>() {


    fun getSelfTopNum(myCallBack: MyCallBack<SelfBean>) {
        getDateByFunction(myCallBack
        ) { getSelfTopNum() }
    }

    /**
     * Always sends the fixed strings "1" and "100", so callers cannot choose other values.
     */
    fun getAllTopNum(myCallBack: MyCallBack<TopNumBean>) {
        getDateByFunction(myCallBack
        ) { getAllTopNum("1", "100") }
    }

}
