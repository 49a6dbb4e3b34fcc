/*
 * Loads one page of record notes for a test paper by forwarding the paper id, page number and page
 * size to recordNoteList through getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.RecordNoteBean

class TestRecordModel : BaseMvpModel<IMainRequest>() {
    fun getRecordNoteList( testPaperId: String ,  page: Int, pageSize: Int ,myCallBack: MyCallBack<RecordNoteBean> ){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.recordNoteList(testPaperId , page , pageSize)
        }
    }

}
