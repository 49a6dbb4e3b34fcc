/*
 * Forwards requests for video lists, details, comments, comment posting, catalogues and unit
 * prices, each method handing its callback and a one-line lambda to a base-class helper. Inside
 * each lambda the call leaves out the callback argument, so it resolves on the lambda receiver
 * rather than recursing into the model method of the same name. The class declares no fields of
 * its own, and its methods can be called in any order.
 */
package com.example.open_main.model

import com.example.common.bean.ResponseList
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ILoginRequest
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoUnitItemInfo
import retrofit2.http.Field
import retrofit2.http.Query

class VideoDetailModel : BaseMvpModel<ILoginRequest>() {

    /**
     * The three strings are forwarded unchanged and in declared order; all are String, so a
     * swapped pair would still compile.
     */
    fun getVideoList(
        @Query("tutorialId") tutorialId: String,
        @Query("isSync") isSync: String,
        @Query("pid") pid: String,
        dataCall: MyCallBack<VideoDetailListBean>
    ) {
        getDateByFunction(dataCall) { getVideoList(tutorialId, isSync, pid) }
    }

    fun getVideoDetail(
        pid: String,
        dataCall: MyCallBack<VideoDetailBean>
    ) {
        getDateByFunction(dataCall) { getVideoDetail(pid) }
    }

    fun getVideoComment(pid: String, dataCall: MyCallBack<VideoCommentBean>) {
        getDateByFunction(dataCall) { getVideoComment(pid) }

    }


    /**
     * 发表评论
     */
    fun sendComment(
        @Field("content") content: String, @Field("tutorialId") tutorialId: String,
        dataCall: MyCallBack<ResultBean>
    ) {
        getDateByFunction(dataCall) { sendComment(content, tutorialId) }

    }

    /**
     * Uses callRequest instead of getDateByFunction, and the callback's type is nullable, so its
     * handler must allow a null value.
     */
    fun loadVideoCatalogListInfo(
        tutorialId: String,
        callBack: MyCallBack<ResponseList<VideoUnitItemInfo>?>
    ) {
        callRequest(callBack) { loadVideoCatalogListInfo(tutorialId) }
    }

    fun getUnitPrice(ids: String, myCallBack: MyCallBack<UnitPriceBean.Data?>) {
        callRequest(myCallBack) { getUnitPrice(ids) }
    }
}
