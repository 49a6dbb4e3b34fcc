/*
 * Forwards the requests behind video-list filtering: area list, paged lesson list, grade, edition,
 * history type, video type and subject lists. Each method passes its callback with a lambda to a
 * base-class helper, and the lambda names the request to make. The class declares no fields of its
 * own beyond what the base supplies, and its methods can be called in any order.
 */
package com.example.open_main.model

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ILoginRequest
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.VideoTypeBean
import retrofit2.http.Query

class VideoListModel : BaseMvpModel<ILoginRequest>() {

    fun getcitylist(myCallBack: MyCallBack<AreaListBean>) {
        // uses the model's own iRequest rather than the lambda receiver
        getDateByFunction(myCallBack
        ) { iRequest.getarealist() }
    }

    /**
     * Twelve strings are passed straight through: two paging values, four IDs, four names, then
     * the city ID and name. All are String and the call is positional, so the order in the lambda
     * must match the request's parameter order exactly, or values land in the wrong field with no
     * compile error.
     */
    fun getWeiKeiList(
            @Query("pageIndex") pageIndex: String,
            @Query("pageSize") pageSize: String,
            @Query("categoryId") categoryId: String,
            @Query("subjectId") subjectId: String,
            @Query("editionId") editionId: String,
            @Query("gradeId") gradeId: String,
            @Query("categoryName") categoryName: String,
            @Query("subjectName") subjectName: String,
            @Query("editionName") editionName: String,
            @Query("gradeName") gradeName: String,
            @Query("cityId") cityId: String,
            @Query("cityName") cityName: String,
            dataCall: MyCallBack<HttpVideoListBean>
    ) {
        getDateByFunction(dataCall) { getWeiKeiList(pageIndex
                , pageSize
                , categoryId
                , subjectId
                , editionId
                , gradeId
                , categoryName
                , subjectName
                , editionName
                , gradeName
                , cityId
                , cityName) }

    }

    fun getGradeForPaper(dataCall: MyCallBack<GradeListBean>) {
        getDateByFunction(dataCall
        ) { getGradeForPaper() }
    }


    /**
     * 教辅版本的接口
     */
    fun getTeachEditionNew(dataCall: MyCallBack<GradeListBean>) {
        // The request called is getTeachEditionListNew, and the result type is the same
        // GradeListBean that getGradeForPaper delivers.
        getDateByFunction(dataCall
        ) { getTeachEditionListNew() }
    }

    fun getHistoryTypeList(dataCall: MyCallBack<VideoHistoryBean>) {
        getDateByFunction(dataCall
        ) { getHistoryTypeList() }
    }

    fun getVideoTypeList(dataCall: MyCallBack<VideoTypeBean>) {
        getDateByFunction(dataCall
        ) { getVideoTypeList() }
    }

    fun getVideoSubjectList(dataCall: MyCallBack<VideoSubjectBean>) {
        getDateByFunction(dataCall
        ) { getVideoSubjectList() }
    }

}
