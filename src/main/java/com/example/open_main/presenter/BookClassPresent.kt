/*
 * Loads read information and a paged list for BookClassView through BookClassModel and passes each
 * result to the view from its own callback.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.model.BookClassModel
import com.example.open_main.view.BookClassView

class BookClassPresent : BaseMvpPresenter<BookClassView>() {
    private val bookUnitModel = BookClassModel()

    fun getRead(id:String){
        bookUnitModel.getRead(id,object : MyCallBack<GetReadBean>(){
            override fun success(data: GetReadBean?) {
                data?.let {
                    // Only code 200 reaches showReadInfo; other codes and failures leave the view
                    // without any update.
                    if (it.code==200){
                        mvpView?.showReadInfo(it.data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }


    fun getbooktlist(stringExtra: String?, page: Int) {
        bookUnitModel.getbookfourlist(stringExtra,page,object : MyCallBack<BookFourBean>(){
            override fun success(data: BookFourBean?) {
               // Unlike getRead there is no code check: any non-null response passes its data
               // straight to the view, and a failure is only logged.
               data?.let {
                   mvpView?.showbookfourlist(it.data)
               }
            }

            override fun fail(e: ApiException) {
                Log.d("sss",e.toString())
            }

        })

    }
}
