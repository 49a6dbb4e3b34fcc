/*
 * Loads the list of books used as tabs, picking one of two model calls by flag. The view is sent
 * either typeListLoadSuccess with a non-empty list or showEmptyView. An empty list, a null payload
 * and a failed request all end in showEmptyView, so the view never receives an empty book list.
 */
package com.example.open_main.modules.kewairead

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BookListBean
import com.example.open_main.model.ExerciseModel

class KeiWaiReadTabPresenter :BaseMvpPresenter<IKeiWaiReadTabView>(){

    private var exerciseModel = ExerciseModel()

    /**
     * A flag of 1 selects the English type list, and every other value selects the read type list.
     */
    fun loadListTypeInfo(flag:Int,id:Int){
        if(flag==1){
            loadEnglishTypeListInfo(id)
        }else{
            loadKeWaiReadTypeListInfo(id)
        }

    }

    private fun loadEnglishTypeListInfo(id: Int) {
        exerciseModel.loadEnglishTypeListInfo(id,object :MyCallBack<BookListBean.Data>(){
            override fun success(data: BookListBean.Data?) {
                val list = data?.list ?: ArrayList()
                // The list is checked before it is handed on, so typeListLoadSuccess only ever
                // receives at least one book.
                if(list.isEmpty()){
                    mvpView?.showEmptyView()
                }else{
                    mvpView?.typeListLoadSuccess(list)
                }
            }

            override fun fail(e: ApiException) {
                // The exception is not passed on, so the view shows the same empty state as it
                // does for a successful response with no books.
                mvpView?.showEmptyView()
            }

        })
    }

    private fun loadKeWaiReadTypeListInfo(id: Int) {
        exerciseModel.loadKeWaiReadTypeListInfo(id,object :MyCallBack<BookListBean.Data>(){
            override fun success(data: BookListBean.Data?) {
                val list = data?.list ?: ArrayList()
                if(list.isEmpty()){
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
}
