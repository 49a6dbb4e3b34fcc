/*
 * Wraps two main-interface requests, a read lookup by id and a paged list; each is run through
 * getDateByFunction along with the caller's callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean

class BookClassModel : BaseMvpModel<IMainRequest>() {
    fun getRead(id:String,myCallBack: MyCallBack<GetReadBean>){
        getDateByFunction(myCallBack){
            getRead(id)
        }
    }
    fun getbookfourlist(stringExtra: String?, page: Int, myCallBack: MyCallBack<BookFourBean>) {
            getDateByFunction(myCallBack) {
                // stringExtra must not be null, because !! throws NullPointerException when the
                // lambda runs; page and the fixed 10 are sent as strings.
                getfourpagelist(page.toString(),stringExtra!!,10.toString())
            }
    }
}
