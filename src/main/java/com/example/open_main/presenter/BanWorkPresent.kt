/*
 * Requests one page of homework from BanWorkModel and passes that page's list to the view.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.model.BanWorkModel
import com.example.open_main.view.BanWorkView
import retrofit2.http.Query

/**
 * Loads homework pages for BanWorkView. Any code other than 200 leaves the view untouched; a
 * failure goes to showerr.
 */
class BanWorkPresent : BaseMvpPresenter<BanWorkView>() {
    private val bookUnitModel = BanWorkModel()
    fun getAllHomeWork(@Query("pageIndex") pageIndex: Int) {
        bookUnitModel.findAllHomeWork(pageIndex, object : MyCallBack<HttpHomeWorkBean>() {
            override fun success(data: HttpHomeWorkBean?) {
                data?.let {
                    if (it.code == 200) {
                        // Only the list inside data reaches the view; the other fields of the
                        // response are dropped.
                        mvpView?.showHomeWorkList(it.data.list)
                    }
                }
            }

            override fun fail(e: ApiException) {
                // Only displayMessage is passed on, and the exception itself is not logged.
                mvpView?.showerr(e.displayMessage)
            }
        })
    }

}
