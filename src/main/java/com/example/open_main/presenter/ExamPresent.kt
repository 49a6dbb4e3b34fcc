/*
 * Loads the exam home screen's banner and exam list from an ExamModel. Banner data goes to
 * showbannerlist whenever it is non-null, and a banner failure is only logged. The exam list
 * always reaches examListLoadSuccess, with an empty list replacing null data or a failure.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamItemInfo
import com.example.open_main.model.ExamModel
import com.example.open_main.view.ExamView

class ExamPresent : BaseMvpPresenter<ExamView>() {


    private var settingModel = ExamModel()

    fun getbannerlist() {
        // "6" is passed as the banner request's first argument, and the model decides what it
        // selects.
        settingModel.getbannerlist("6", object : MyCallBack<BannerBean>() {
            override fun success(data: BannerBean?) {
                if (data != null) {
                    mvpView.let {
                        it?.showbannerlist(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss",e.toString())
            }
        })
    }


    fun getExamNewListInfo() {
        settingModel.getExamNewListInfo(object : MyCallBack<List<ExamItemInfo>>() {
            override fun success(data: List<ExamItemInfo>?) {
                mvpView?.run {
                    // A null list is replaced by an empty one, so the view never receives null
                    // here.
                    examListLoadSuccess(data ?: ArrayList())
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.run {
                    examListLoadSuccess(ArrayList())
                }
            }

        })
    }
}
