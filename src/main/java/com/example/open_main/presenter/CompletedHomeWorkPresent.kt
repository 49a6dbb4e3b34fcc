/*
 * Forwards homework list and deletion requests from the view to a CompletedHomeWorkModel and
 * pushes successful results back to the attached CompletedHomeWorkView. Each method builds an
 * anonymous MyCallBack, and only a non-null response whose code equals 200 reaches the view,
 * through showHomeWorkList or showMsg. The model is created with the presenter and shared by all
 * three methods, so no call order is required.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.model.CompletedHomeWorkModel
import com.example.open_main.view.CompletedHomeWorkView
import retrofit2.http.Query

class CompletedHomeWorkPresent : BaseMvpPresenter<CompletedHomeWorkView>() {

    private var bookUnitModel = CompletedHomeWorkModel()

    /**
     * The integer state is sent as its decimal string, so 2 becomes "2". The page index passes
     * through unchanged.
     */
    fun findAllCompleteHomeWork(@Query("pageIndex") pageIndex: Int, state: Int) {
        bookUnitModel.findAllCompleteHomeWork(
            state.toString(),
            pageIndex,
            object : MyCallBack<HttpHomeWorkBean>() {
                override fun success(data: HttpHomeWorkBean?) {
                    // mvpView may be null when the callback arrives, so the safe call skips the
                    // view update instead of throwing.
                    if (data != null && data?.code == 200) {
                        mvpView.let { it?.showHomeWorkList(data.data.list) }
                    }
                }

                override fun fail(e: ApiException) {

                }
            }
        )
    }
    /**
     * Sends the same request and handles the response the same way as findAllCompleteHomeWork, but
     * with the state fixed.
     */
    fun findAllOutDateHomeWork(@Query("pageIndex") pageIndex: Int) {
        // state "3" selects the out-of-date homework
        bookUnitModel.findAllCompleteHomeWork(
            "3",
            pageIndex,
            object : MyCallBack<HttpHomeWorkBean>() {
                override fun success(data: HttpHomeWorkBean?) {
                    if (data != null && data?.code == 200) {
                        mvpView.let { it?.showHomeWorkList(data.data.list) }
                    }
                }

                override fun fail(e: ApiException) {

                }
            }
        )
    }

    /**
     * ids and state are passed to the model as given. The view receives the server's msg text only
     * when the code is 200.
     */
    fun deleteIds(@Query("ids") ids: String, @Query("state") state: String) {
        bookUnitModel.deleteHomeWorkList(ids, state,
            object : MyCallBack<ResultBean>() {
                override fun success(data: ResultBean?) {
                    if (data != null && data?.code == 200) {
                        mvpView.let { it?.showMsg(data.msg) }
                    }
                }

                override fun fail(e: ApiException) {

                }
            }
        )
    }
}
