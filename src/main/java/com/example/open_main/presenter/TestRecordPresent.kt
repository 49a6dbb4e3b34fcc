/*
 * Fetches one page of record notes for a test paper. It shows the datums list through
 * TestRecordView, or shows the failure's display message through showerr.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.RecordNoteBean
import com.example.open_main.model.TestRecordModel
import com.example.open_main.view.TestRecordView

class TestRecordPresent : BaseMvpPresenter<TestRecordView>() {
    private var testRecordModel = TestRecordModel()
    /**
     * Fixed at 10 per request. Callers pass only the page number and cannot change the size.
     */
    private var pageSize = 10
    fun getRecordNotesList(testPaperId: String, page: Int) {
        testRecordModel.getRecordNoteList(testPaperId, page, pageSize, object : MyCallBack<RecordNoteBean>() {
            override fun success(data: RecordNoteBean?) {
                if (data != null) {
                    getMvpView()?.showList(data.data.datums.toMutableList())
                }
            }

            override fun fail(e: ApiException) {
                getMvpView()?.showerr(e.displayMessage)
            }
        })
    }
}
