/*
 * Sends the account log-off confirmation: the cancel reason and statement go unchanged to
 * IMainRequest.logOffConfirm through getDateByFunction, and the ResultBean goes to the callback.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

import retrofit2.http.Query

class LogOffConfirmModel : BaseMvpModel<IMainRequest>() {

    fun logOffConfirm(
        @Query("cancelReason") cancelReason: String,
        @Query("cancelStatement") cancelStatement: String,
        myCallBack : MyCallBack<ResultBean>
        ) {
        this.getDateByFunction(myCallBack){
            it.logOffConfirm(cancelReason, cancelStatement)
        }
    }

}
