/*
 * Fetches book type lists and paged question lists through ExerciseModel and passes the results to
 * an attached IKeWaiReadFView. A flag of 1 sends each request to the English model calls, and any
 * other value sends it to the reading calls. A type-list request ends in either
 * typeListLoadSuccess or showEmptyView. In every shown branch, a page request answers with
 * listLoadSuccess, using an empty list on failure. Callbacks use the nullable mvpView, so a result
 * arriving with no view attached is dropped.
 */
package com.example.open_main.modules.kewairead

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.model.ExerciseModel

class KeWaiReadFPresenter : BaseMvpPresenter<IKeWaiReadFView>() {

    private var exerciseModel = ExerciseModel()

    fun loadListTypeInfo(flag: Int, id: Int) {
        if (flag == 1) {
            loadEnglishTypeListInfo(id)
        } else {
            loadKeWaiReadTypeListInfo(id)
        }
    }

    fun loadPagerInfo(flag: Int, id: Int, page: Int) {

        // An id of -1 reports an empty page at once, without calling the model.
        if (id == -1) {
            mvpView?.listLoadSuccess(arrayListOf())
            return
        }

        if (flag == 1) {
            loadEnglishListInfo(id, page)
        } else {
            loadReadListInfo(id, page)
        }
    }

    private fun loadEnglishTypeListInfo(id: Int) {
        exerciseModel.loadEnglishTypeListInfo(id, object : MyCallBack<BookListBean.Data>() {
            override fun success(data: BookListBean.Data?) {
                // A null response counts as an empty list, so the empty view is shown.
                val list = data?.list ?: arrayListOf()

                if (list.isEmpty()) {
                    mvpView?.showEmptyView()
                }else{
                    mvpView?.typeListLoadSuccess(list)
                }
            }

            // A failed request shows the same empty view as an empty result.
            override fun fail(e: ApiException) {
                mvpView?.showEmptyView()
            }
        })
    }

    private fun loadKeWaiReadTypeListInfo(id: Int) {
        exerciseModel.loadKeWaiReadTypeListInfo(id, object : MyCallBack<BookListBean.Data>() {
            override fun success(data: BookListBean.Data?) {
                val list = data?.list ?: arrayListOf()

                if (list.isEmpty()) {
                    mvpView?.showEmptyView()
                }else{
                    mvpView?.typeListLoadSuccess(list)
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showEmptyView()
            }
        })
    }

    private fun loadEnglishListInfo(id: Int, page: Int) {
        exerciseModel.loadEnglishListInfo(id, page, object : MyCallBack<BigQuestionBean.Data>() {
            override fun success(data: BigQuestionBean.Data?) {
                val list = data?.list ?: arrayListOf()

                mvpView?.listLoadSuccess(list)
            }

            override fun fail(e: ApiException) {
                // Failure is reported as an empty list, so the view cannot tell it apart from a
                // page with no items.
                mvpView?.listLoadSuccess(arrayListOf())
            }
        })
    }

    private fun loadReadListInfo(id: Int, page: Int) {
        exerciseModel.loadReadListInfo(id, page, object : MyCallBack<BigQuestionBean.Data>() {
            override fun success(data: BigQuestionBean.Data?) {
                val list = data?.list ?: arrayListOf()

                mvpView?.listLoadSuccess(list)
            }

            override fun fail(e: ApiException) {
                mvpView?.listLoadSuccess(arrayListOf())
            }
        })
    }


}
