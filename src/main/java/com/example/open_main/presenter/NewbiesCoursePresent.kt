/*
 * Presenter that loads the newcomer course list through NewbiesCourseModel and hands the whole
 * response to NewbiesCourseView.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.NewUserBean
import com.example.open_main.model.NewbiesCourseModel
import com.example.open_main.view.NewbiesCourseView

class NewbiesCoursePresent : BaseMvpPresenter<NewbiesCourseView>() {
    private val newbiesCourseModel = NewbiesCourseModel()

    fun getCourseList() {
        newbiesCourseModel.getCourseList(object : MyCallBack<NewUserBean>() {
            // No code check is made here, so any non-null reply is shown. A null reply or a
            // failure leaves the view untouched.
            override fun success(data: NewUserBean?) {
                data?.run {
                    getMvpView()?.showNewbiesCourse(data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }
}
