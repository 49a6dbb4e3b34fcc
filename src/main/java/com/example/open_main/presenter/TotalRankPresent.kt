/*
 * Loads the overall ranking list and the current user's own rank through TotalRankModel. These are
 * two independent requests with no shared state, so they may be issued in either order. Each
 * result reaches TotalRankView only when the body is non-null with code 200.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.TopNumBean
import com.example.open_main.model.TotalRankModel
import com.example.open_main.view.TotalRankView

class TotalRankPresent : BaseMvpPresenter<TotalRankView>() {
    private var totalRankModel = TotalRankModel()

    /**
     * 排行榜列表
     */
    fun getTotalRank() {
        totalRankModel.getAllTopNum(object : MyCallBack<TopNumBean>() {
            override fun success(data: TopNumBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        // Only the inner list is passed on, copied into a mutable list for the
                        // view.
                        getMvpView()?.showRankList(data.data.list.toMutableList())
                    }
                }

            }

            override fun fail(e: ApiException) {

            }
        })
    }

    /**
     * 当前用户排行
     */
    fun getSelfRank() {
        totalRankModel.getSelfTopNum(object : MyCallBack<SelfBean>() {
            override fun success(data: SelfBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        // The self rank is handed over as the whole data object.
                        getMvpView()?.showSelfRank(data.data)
                    }
                }

            }

            override fun fail(e: ApiException) {
            }

        })
    }


}
