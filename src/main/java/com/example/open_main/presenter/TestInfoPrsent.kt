/*
 * Loads the detail record of a test, a homework or an exercise and shows it through
 * TestInfoView.showinfo. There are four entry points: a test page id, a homework id, an exercise
 * id with a paper id (where a homework id takes precedence), and a three-id lookup whose callback
 * yields the inner Data. Each non-null result is shown without a code check. In the first three
 * methods a failure is only written to the debug log.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.TestInfoBean
import com.example.open_main.model.TestInfoModel
import com.example.open_main.view.TestInfoView

class TestInfoPrsent: BaseMvpPresenter<TestInfoView>(){
    private var testMainModel = TestInfoModel()

    fun getdetailinfo(stringExtra: String?) {
        // A null id skips the request entirely, and the view gets no call.
        stringExtra?.let {
            testMainModel.gettestpagedetail(stringExtra.toString(),object : MyCallBack<TestInfoBean>(){
                override fun success(data: TestInfoBean?) {
                    if (data != null) {
                        getMvpView()?.showinfo(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                    e.toString().run { Log.d("sss", this) }
                }

            })
        }
    }

    fun getHomeWorkDetailInfo(homeWorkId: String) {
        testMainModel.getHomeWorkDetail(homeWorkId, object : MyCallBack<TestInfoBean>() {
            override fun success(data: TestInfoBean?) {
                if (data != null) {
                    getMvpView()?.showinfo(data.data)
                }
            }

            override fun fail(e: ApiException) {
                e.toString().run { Log.d("sss", this) }
            }

        })
    }

    fun getExciseDetailInfo(id: String?, peperId: String?, vararg homeWorkId: String) {
        // The vararg acts as an optional homework id. If one or more are passed, only the first is
        // used and id and peperId are ignored. For example, getExciseDetailInfo(a, b, "h1", "h2")
        // requests homework h1.
        if (homeWorkId.isNotEmpty()) {
            testMainModel.getHomeWorkDetail(homeWorkId[0],object: MyCallBack<TestInfoBean>() {
                override fun success(data: TestInfoBean?) {
                    if (data != null) {
                        getMvpView()?.showinfo(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                    e.toString().run { Log.d("sss", this) }
                }

            })
        } else {
            // With no homework id, the id and peperId go to the model as they are, including null.
            testMainModel.getExerciseDetail(id, peperId, object: MyCallBack<TestInfoBean>() {
                override fun success(data: TestInfoBean?) {
                    if (data != null) {
                        getMvpView()?.showinfo(data.data)
                    }
                }

                override fun fail(e: ApiException) {
                    e.toString().run { Log.d("sss", this) }
                }

            })
        }
    }

    fun getDetailInfo(id: String, detailId: String, pagerId: String) {
        testMainModel.getDetailInfo(id,detailId,pagerId,object : MyCallBack<TestInfoBean.Data>(){
            override fun success(data: TestInfoBean.Data?) {
                if (data != null) {
                    // The callback is typed on TestInfoBean.Data, so data is shown directly, not
                    // data.data.
                    getMvpView()?.showinfo(data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }
}
