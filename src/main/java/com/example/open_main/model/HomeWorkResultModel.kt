/*
 * Loads the homework result for one assigned class. The class id goes unchanged to
 * taskHomeWorkInfo through getDateByFunction, and the reply is typed as WorkResultBean.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.WorkResultBean
import retrofit2.http.Query

class HomeWorkResultModel : BaseMvpModel<IMainRequest>(){

    fun taskHomeWorkContent(
        @Query("assignClassesId") assignClassesId: String,
        myCallBack: MyCallBack<WorkResultBean>
    ){
        getDateByFunction(myCallBack) {
            it.taskHomeWorkInfo(assignClassesId)
        }
    }
}
