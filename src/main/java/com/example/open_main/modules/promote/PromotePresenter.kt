/*
 * Fetches student share data through HomePageModel and forwards its data section to the attached
 * view, which opens a share dialog. A null response or a failure leaves the view untouched,
 * because both paths return without calling it.
 */
package com.example.open_main.modules.promote

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.model.HomePageModel

class PromotePresenter : BaseMvpPresenter<IPromoteView>() {

    //  所有的model
    private var homePageModel = HomePageModel()

    fun getFrendShare(){
        homePageModel.getStudentShare(object:MyCallBack<StudentShareBean>(){
            override fun success(t: StudentShareBean?) {
                t?.let {
                    getMvpView()?.showStudentPop(it.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }
}
