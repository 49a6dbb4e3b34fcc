/*
 * Requests exam pass data by stage detail id through IMainRequest: a paged list of passed people,
 * the class pass rate, and an unpaged pass list. The first two go through getDateByFunction, the
 * last through callRequest.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean

class ExamPassListModel : BaseMvpModel<IMainRequest>() {

    //考试通过人员名单
    fun examPassList(
        stageDetailId: String,
        examStatus: String,
        pageIndex: String,
        pageSize: String,
        myCallBack: MyCallBack<ExamPassListBean>
    ) {
        getDateByFunction(myCallBack) {
            // Paging values are sent as strings exactly as given, with no range check here.
            it.examPassList(stageDetailId, examStatus, pageIndex, pageSize)
        }
    }

    /**
     * 班级通过率
     */
    fun examSingleInfo(stageDetailId: String, myCallBack: MyCallBack<ExamPassInfoBean>) {
        getDateByFunction(myCallBack) {
            it.examSingleInfo(stageDetailId)
        }
    }

    fun getPassListInfo(
        detailId: String, callBack: MyCallBack<List<ExamPassListBean.PassList>>
    ) {
        callRequest(callBack) {
            it.getPassListInfo(detailId)
        }
    }
}
