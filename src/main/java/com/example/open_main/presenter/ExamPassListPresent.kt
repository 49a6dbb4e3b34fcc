/*
 * Fetches exam ranking lists and the user's own result from an ExamPassListModel for an
 * ExamPassListView. getExamPassList and examSingleInfo forward data only when the code is 200.
 * getPassListInfo splits a plain list into the user's own row and the promoted rows, and it always
 * updates the list, with an empty one on failure.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean
import com.example.open_main.model.ExamPassListModel
import com.example.open_main.view.ExamPassListView

class ExamPassListPresent : BaseMvpPresenter<ExamPassListView>() {

    private var examPassListModel = ExamPassListModel()

    fun getExamPassList(stageDetailId: String, examStatus: String) {
        // Asks for page "1" with a page size of "100", both passed as strings.
        examPassListModel.examPassList(stageDetailId, examStatus, "1", "100", object : MyCallBack<ExamPassListBean>() {
            override fun success(data: ExamPassListBean?) {
                if (data != null && data?.code == 200) {
                    mvpView.let {
                        mvpView?.showExamPassList(data.data.list.toMutableList())
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun examSingleInfo(stageDetailId: String) {
        examPassListModel.examSingleInfo(stageDetailId, object : MyCallBack<ExamPassInfoBean>() {
            override fun success(data: ExamPassInfoBean?) {
                if (data != null && data.code == 200) {
                    mvpView.let {
                        mvpView?.showExamSelfInfo(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getPassListInfo(detailId: String){
        examPassListModel.getPassListInfo(detailId,object:MyCallBack<List<ExamPassListBean.PassList>>(){
            override fun success(data: List<ExamPassListBean.PassList>?) {
                // The first row whose isMine equals 1 is the user's own. If no row matches,
                // showMineInfo is not called.
                val mineData = data?.firstOrNull { it.isMine==1 }
                if (mineData != null) {
                    mvpView?.showMineInfo(mineData)
                }
                // Only rows whose isPromotion equals 1 are listed, so rows flagged 1, 0 and 1 give
                // a list of two. A null response becomes an empty list.
                val passList = data?.filter { it.isPromotion==1 }
                mvpView?.showExamPassList(passList?.toMutableList() ?: ArrayList())

            }

            override fun fail(e: ApiException) {
                mvpView?.showExamPassList(ArrayList())
            }
        })
    }
}
