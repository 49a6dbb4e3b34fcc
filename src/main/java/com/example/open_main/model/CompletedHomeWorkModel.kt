/*
 * Wraps two homework-list calls on the main request interface. Each method hands its callback, and
 * a lambda that calls the request interface, to getDateByFunction from the base model. Listing
 * sends its paging values as strings, while deletion forwards its ids and state unchanged.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.HttpHomeWorkBean
import retrofit2.http.Query

class CompletedHomeWorkModel : BaseMvpModel<IMainRequest>() {
    /**
     * 查询已经完成的作业
     */
    fun findAllCompleteHomeWork(
        state: String,
        pageIndex: Int,
        myCallBack: MyCallBack<HttpHomeWorkBean>
    ) {
        getDateByFunction(myCallBack) {
            // The page index is converted to text, so 3 becomes "3". The page size is always the
            // fixed string "10".
            it.getHomeWorkList(
                state,
                pageIndex.toString(),
                "10"
            )
        }
    }

    /**
     * 作业列表（删除作业）
     */
    fun deleteHomeWorkList(@Query("ids") ids: String, @Query("state") state: String, myCallBack: MyCallBack<ResultBean>) {
        getDateByFunction(myCallBack) {
            it.deleteHomeWorkList(
                ids = ids,
                state = state
            )
        }
    }
}
