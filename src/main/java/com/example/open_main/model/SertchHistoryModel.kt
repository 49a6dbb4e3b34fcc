/*
 * Runs paged searches for an id and a search key. One search returns a BookListBean and the other
 * an AllSearchBean.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.BookListBean

/**
 * 搜索Model
 */
class SertchHistoryModel : BaseMvpModel<IMainRequest>(){




    fun getsertchlistdata(id:String,sertchkey:String,page:Int, myCallBack: MyCallBack<BookListBean>){


        this.getDateByFunction(myCallBack){
            // The Int page is converted with toString and passed beside the fixed string "10",
            // because this request takes string arguments.
            it.sertchbooklist(id,sertchkey,page.toString(),"10")
        }

    }

    fun getAllSearchListData(id:String,sertchkey:String,page:Int, myCallBack: MyCallBack<AllSearchBean>){


        this.getDateByFunction(myCallBack){
            it.searchAllList(id,sertchkey,page.toString(),"10")
        }

    }



}
