/*
 * Requests a student's exam data. The match list goes through getDateByFunction, while the stage,
 * test-record and result lists go through callRequest. Each method hands its callback and a lambda
 * that calls the request interface to one of these helpers. The three callRequest methods pass
 * their string ids unchanged.
 */
package com.example.open_main.model

import com.example.common.MyApplication
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ExamMatchBean
import com.example.open_main.bean.ExamPagingInfo
import com.example.open_main.bean.ExamResultWrapper
import com.example.open_main.bean.ExamStageInfo

class ExamListModel : BaseMvpModel<IMainRequest>() {
    /**
     * 学生考试列表
     */
    fun getMatchList(examinationId: Long, myCallBack: MyCallBack<ExamMatchBean>) {
        getDateByFunction(myCallBack) {
            // The exam id is sent as text, together with the student id read from
            // MyApplication.getStudentId() inside the request lambda, so callers supply only the
            // exam id.
            it.getMatchList(
                examinationId.toString(), MyApplication.getStudentId()
            )
        }
    }

    /**
     * 获取考试-阶段信息列表
     */
    fun getExamStageListInfo(id: String, callBack: MyCallBack<ExamStageInfo>) {
        callRequest(callBack) { apiService ->
            apiService.getExamStageListInfo(id)
        }
    }

    /**
     * 获取考试-测试记录列表
     */
    fun getExamPagingListInfo(
        examId: String,
        stageDetailId: String,
        callBack: MyCallBack<List<ExamPagingInfo>>
    ) {
        callRequest(callBack) { apiService ->
            apiService.getExamPagingListInfo(examId, stageDetailId)
        }
    }

    /**
     * 获取考试-测试结果
     */
    fun getExamResultListInfo(
        examId: String,
        stageDetailId: String,
        id: String,
        callBack: MyCallBack<ExamResultWrapper>
    ) {
        callRequest(callBack) { apiService ->
            apiService.getExamResultListInfo(examId, stageDetailId, id)
        }
    }
}
