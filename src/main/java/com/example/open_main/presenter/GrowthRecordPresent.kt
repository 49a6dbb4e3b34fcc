package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.GrowRecordBean
import com.example.open_main.model.GrowthRecordModel
import com.example.open_main.view.GrowthRecordView

class GrowthRecordPresent : BaseMvpPresenter<GrowthRecordView>() {
    private var growthRecordModel = GrowthRecordModel()

    /**
     * The progress state is left showing when the code is not 200, because only the code 200
     * branch and the failure branch call showContent.
     */
    fun getGrowthRecord(startTime: String) {
        mvpView?.showProgress()
        growthRecordModel.getGrowthRecord(startTime, object : MyCallBack<GrowRecordBean?>() {
            override fun success(data: GrowRecordBean?) {
                // Content is shown only for a non-null body whose code is 200, and the list is
                // shown after the content state is restored.
                if (data != null && data.code == 200) {
                    mvpView?.showContent()
                    mvpView?.showList(data)
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showContent()
            }
        })

    }

}
