/*
 * Presenter that loads the download-type list through PaperTypeModel and, on a 200 code, hands the
 * whole reply to PaperTypeView.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.DownLoadTypeBean
import com.example.open_main.model.PaperTypeModel
import com.example.open_main.view.PaperTypeView

class PaperTypePresent : BaseMvpPresenter<PaperTypeView>() {

    private val payTypeModel = PaperTypeModel()

    fun getDownLoadTypeList() {
        // Any reply other than code 200, and any failure, leave the view as it was.
        payTypeModel.getDownLoadTypeList(object : MyCallBack<DownLoadTypeBean>() {
            override fun success(data: DownLoadTypeBean?) {
                data?.run {
                    if (code == 200) {
                        getMvpView()?.showDownLoadTypeList(this)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
