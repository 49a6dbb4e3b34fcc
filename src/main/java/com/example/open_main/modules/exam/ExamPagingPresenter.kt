/*
 * Loads the exam paper list for an exam and stage detail through ExamListModel and hands it to the
 * view, with the last unlocked paper marked as expanded so it opens first. A failed request
 * reports an empty list through the same examListLoadSuccess call, so the view cannot tell a
 * failure from an empty result.
 */
package com.example.open_main.modules.exam

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExamPagingInfo
import com.example.open_main.model.ExamListModel

class ExamPagingPresenter: BaseMvpPresenter<IExamPagingView>() {

    private var examListModel = ExamListModel()

    fun loadExamListInfo(examId: String, detailId: String){
        examListModel.getExamPagingListInfo(examId, detailId, object : MyCallBack<List<ExamPagingInfo>>(){
            override fun success(data: List<ExamPagingInfo>?) {
                val dataList = data ?: mutableListOf()
                //设置最新的展开
                val newDataList = ArrayList<ExamPagingInfo>(dataList)
                // For example, with papers [unlocked, unlocked, locked] the second one is
                // expanded; if all are locked, none is.
                val item = newDataList.lastOrNull { !it.isLocked() }
                if(item != null){
                    val index = newDataList.indexOf(item)
                    if(newDataList.size > index && index >= 0) {
                        newDataList[index] = item.copy(isExpanded = true)
                    }
                }
                mvpView?.examListLoadSuccess(newDataList)
            }

            override fun fail(e: ApiException) {
                mvpView?.examListLoadSuccess(mutableListOf())
            }
        })
    }
}
