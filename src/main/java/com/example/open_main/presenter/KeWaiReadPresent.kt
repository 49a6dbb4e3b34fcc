/*
 * Loads reading data for KeWaiReadView through ExerciseModel: a page of big questions for a test
 * paper, reading content by id, and a book list for a type. For getRead, an empty list, a non-200
 * code and a failure all call resetTestPagerId and then showEmptyView.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.model.ExerciseModel
import com.example.open_main.view.KeWaiReadView
import retrofit2.http.Query

class KeWaiReadPresent : BaseMvpPresenter<KeWaiReadView>() {
    private var exerciseModel: ExerciseModel = ExerciseModel()
    fun getBigQuestionList(testPaperId: String?, @Query("pageIndex") pageIndex: String) {
        // A null or blank id ends the refresh or load-more state and shows the empty view without
        // sending a request.
        if (testPaperId.isNullOrBlank()) {
            getMvpView()?.finisRefreshLoadMore()
            getMvpView()?.showEmptyView()
            return
        }
        // The page size is fixed at "10". A failure shows the empty view, while a null success
        // body changes nothing.
        exerciseModel.getBigQuestion(
            testPaperId,
            pageIndex,
            "10",
            object : MyCallBack<BigQuestionBean>() {
                override fun success(data: BigQuestionBean?) {
                    if (data != null) {
                        getMvpView()?.showlist(data)
                    }
                }

                override fun fail(e: ApiException) {
                    getMvpView()?.showEmptyView()
                }
            })
    }

    fun getRead(id: String) {
        exerciseModel.getRead(id, object : MyCallBack<GetReadBean>() {
            override fun success(data: GetReadBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        // A null list counts as empty, so a missing list and an empty list both
                        // take the reset-and-empty branch. The non-empty branch passes data.data
                        // itself.
                        val dataList = data.data ?: ArrayList()
                        if(dataList.isEmpty()){
                            getMvpView()?.resetTestPagerId()
                            getMvpView()?.showEmptyView()
                        }else{
                            getMvpView()?.showReadInfo(data.data)
                        }
                    } else {
                        getMvpView()?.resetTestPagerId()
                        getMvpView()?.showEmptyView()
                    }
                }
            }

            override fun fail(e: ApiException) {
                getMvpView()?.resetTestPagerId()
                getMvpView()?.showEmptyView()
            }
        })
    }

    fun getlistdata(typeId: String) {
        // Only typeId carries a value; the seven other arguments are empty strings.
        exerciseModel.getlistdata(
            "",
            "",
            typeId,
            "",
            "",
            "",
            "",
            "",
            object : MyCallBack<BookListBean>() {
                override fun success(data: BookListBean?) {
                    if (data != null) {
                        if (data.code == 200) {
                            getMvpView()?.showbooklist(data.data.list)
                        }else{
                            // A non-200 code shows the server message, while a failure is only
                            // logged and the view is not told.
                            getMvpView()?.showerr(data.msg)
                        }
                    }
                }

                override fun fail(e: ApiException) {
                    Log.d("sss",e.toString())
                }

            })
    }
}
