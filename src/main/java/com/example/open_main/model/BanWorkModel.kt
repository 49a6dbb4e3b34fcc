/*
 * Fetches one page of homework from the main request interface and hands the request, with the
 * caller's callback, to getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.HttpHomeWorkBean
import retrofit2.http.Query

class BanWorkModel : BaseMvpModel<IMainRequest>() {

    fun findAllHomeWork(
        @Query("pageIndex") pageIndex: Int,
        myCallBack: MyCallBack<HttpHomeWorkBean>
    ) {
        getDateByFunction(myCallBack) {
            // Every argument is sent as a string, and "1" and 10 are fixed, so only pageIndex
            // changes between calls.
            getHomeWorkList(
                "1",
                pageIndex.toString(),
                10.toString()
            )
        }
    }

}
