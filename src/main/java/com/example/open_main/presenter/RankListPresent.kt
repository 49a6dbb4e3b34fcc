/*
 * Fetches pages of a leaderboard and the current user's own rank through RankListModel and passes
 * non-null results to the view. The methods taking an optional vararg type forward only its first
 * element and call the model overload without it when none is given. The SingleType variants
 * narrow the request by testQuestionOneId instead. Failures are ignored, and a null body produces
 * no view call.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean
import com.example.open_main.model.RankListModel
import com.example.open_main.view.RankListView

class RankListPresent : BaseMvpPresenter<RankListView>() {

    private val rankListModel = RankListModel()

    /**
     * Every rank-list request asks for 100 entries per page; no method in this class changes it.
     */
    private var pageSize = 100

    /**
     * Only type[0] is forwarded, so any further values are silently ignored; passing none selects
     * the model call without a type.
     */
    fun getRankList(testPaperId: String, classificationFourId: String, page: Int, vararg type: Int) {
        if (type.isNotEmpty()) {
            rankListModel.getRankList(
                testPaperId, classificationFourId, page, pageSize,
                object : MyCallBack<RankListBean>() {
                    override fun success(data: RankListBean?) {
                        // Logs before the null check, so a null body logs as "null".
                        Log.d("ss", data.toString())
                        data?.apply {
                            mvpView?.showList(this)
                        }
                    }

                    // The view gets no call on failure, so the list simply stays as it was.
                    override fun fail(e: ApiException) {
                    }
                }, type[0]
            )
        } else {
            rankListModel.getRankList(
                testPaperId, classificationFourId, page, pageSize,
                object : MyCallBack<RankListBean>() {
                    override fun success(data: RankListBean?) {
                        Log.d("ss", data.toString())
                        data?.apply {
                            mvpView?.showList(this)
                        }
                    }

                    override fun fail(e: ApiException) {
                    }
                }
            )
        }
    }

    /**
     * Same as getRankList but scoped to one sub-question through testQuestionOneId, with no type
     * argument.
     */
    fun getRankListSingleType(testPaperId: String, classificationFourId: String, testQuestionOneId: String, page: Int) {
            rankListModel.getRankList(
                testPaperId, classificationFourId, page, pageSize,testQuestionOneId,
                object : MyCallBack<RankListBean>() {
                    override fun success(data: RankListBean?) {
                        Log.d("ss", data.toString())
                        data?.apply {
                            mvpView?.showList(this)
                        }
                    }

                    override fun fail(e: ApiException) {
                    }
                }
            )
    }

    /**
     * Requests the user's own rank for a single sub-question; a null body or a failure leaves the
     * view without a call.
     */
    fun getSelfRankSingleType(testPaperId: String, classificationFourId: String, testQuestionOneId: String) {
        rankListModel.getSelfRank(
            testPaperId, classificationFourId, testQuestionOneId,
            object : MyCallBack<SelfRankBean>() {
                override fun success(data: SelfRankBean?) {
                    Log.d("ss", data.toString())
                    data?.apply {
                        mvpView?.showSelf(this)
                    }
                }

                override fun fail(e: ApiException) {
                }
            }
        )
    }


    /**
     * Same vararg rule as getRankList: only the first type value is used, and omitting it selects
     * the untyped model call.
     */
    fun getSelfRank(testPaperId: String, classificationFourId: String, vararg type: Int) {
        if (type.isNotEmpty()) {
            rankListModel.getSelfRank(
                testPaperId, classificationFourId,
                object : MyCallBack<SelfRankBean>() {
                    override fun success(data: SelfRankBean?) {
                        Log.d("ss", data.toString())
                        data?.apply {
                            mvpView?.showSelf(this)
                        }
                    }

                    override fun fail(e: ApiException) {
                        //失败
                    }
                }, type[0]
            )
        } else {
            rankListModel.getSelfRank(
                testPaperId, classificationFourId,
                object : MyCallBack<SelfRankBean>() {
                    override fun success(data: SelfRankBean?) {
                        Log.d("ss", data.toString())
                        data?.apply {
                            mvpView?.showSelf(this)
                        }
                    }

                    override fun fail(e: ApiException) {
                    }
                }
            )
        }
    }
}
