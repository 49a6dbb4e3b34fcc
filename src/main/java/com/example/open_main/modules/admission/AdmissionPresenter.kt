/*
 * Loads the document the admission screen asks for and turns the result into one of two view
 * calls. A non-null stream goes to showContentView; a null stream or any ApiException shows the
 * empty view. Calls go through mvpView?, so a result that arrives while mvpView is null is
 * dropped.
 */
package com.example.open_main.modules.admission

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.ExamModel
import java.io.InputStream

class AdmissionPresenter : BaseMvpPresenter<IAdmissionView>() {

    private val examModel = ExamModel()

    /**
     * flag 0：准考证，1：获奖证书
     */

    fun loadData(flag: Int) {
        // Only 1 selects the award certificate; 0 or any other value loads the admission info.
        if (flag == 1)
            loadAwardCertificate()
        else
            loadAdmissionInfo()
    }

    private fun loadAdmissionInfo() {
        examModel.loadAdmissionInfo(object : MyCallBack<InputStream>() {

            override fun success(data: InputStream?) {
                // A successful call with no body is treated the same as a failure.
                if (data == null)
                    mvpView?.showEmptyView()
                else
                    mvpView?.showContentView(data)
            }

            override fun fail(e: ApiException) {
                mvpView?.showEmptyView()
            }

        })
    }


    private fun loadAwardCertificate() {
        examModel.loadAwardCertificate(object : MyCallBack<InputStream>() {

            override fun success(data: InputStream?) {
                if (data == null) {
                    mvpView?.showEmptyView()
                } else
                    mvpView?.showContentView(data)
            }

            override fun fail(e: ApiException) {
                mvpView?.showEmptyView()
            }

        })
    }

}
