/*
 * Wraps the IMainRequest API for the paper download screen. Each public method hands its callback,
 * plus a lambda that receives the request interface as it, to the inherited getDateByFunction. The
 * lookup lists (grades, teaching data, paper types, areas, subjects) are plain pass-through calls.
 * The paginated paper search forwards its filters unchanged, and order submission first turns its
 * bean into a JSON request body.
 */
package com.example.open_main.model

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.common.core.http.NetworkManager
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.http.Query

class PaperDownLoadModel : BaseMvpModel<IMainRequest>() {
    fun getgradelist(myCallBack: MyCallBack<GradeBean>) {
        getDateByFunction(myCallBack) { it.getgradelist() }
    }
    fun submitOrder(requestVipBean: RequestVipBean, myCallBack: MyCallBack<OrderBean>) {
        getDateByFunction(myCallBack) {
            NetworkManager.instance()
            val gson = Gson()
            // Gson serializes the bean's fields to JSON text, and this runs each time
            // getDateByFunction invokes the lambda rather than when submitOrder is called.
            val strRequestBody = gson.toJson(requestVipBean)
            // The literal media type parses to a non-null MediaType, so the body is labelled as
            // UTF-8 JSON.
            val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                strRequestBody
            )
            it.submitOrder(requestBody)
        }
    }
    fun getExamDownAll(@Query("pageIndex")
                       pageIndex: String, @Query("pageSize")
                       pageSize: String,@Query("subjectId")
                       subjectId: String,@Query("periodId")
                       periodId: String,@Query("gradeId")
                       gradeId: String,@Query("provinceId")
                       provinceId: String,@Query("cityId")
                       cityId: String, myCallBack: MyCallBack<PaperDownLoadBean>) {
        // All seven filters are forwarded as strings in the declared order, so pageIndex and
        // pageSize must be passed as text, and swapping two same-typed arguments would compile
        // without error.
        getDateByFunction(myCallBack) { it.getExamDownAll(pageIndex,pageSize,subjectId,periodId,gradeId,provinceId,cityId) }
    }
    fun getteachlist(myCallBack: MyCallBack<TeachBean>) {
        // The endpoint actually called is getteachedit, and its result is typed as TeachBean.
        getDateByFunction(myCallBack) { it.getteachedit() }
    }
    fun getPaperType(myCallBack: MyCallBack<TeachBean>) {
        // Paper types arrive in the same TeachBean type as the teach list, so both share one
        // parsing shape.
        getDateByFunction(myCallBack) { it.getPaperType() }
    }
    fun getcitylist(myCallBack: MyCallBack<AreaListBean>) {
        // The endpoint actually called is getarealist, and its result is typed as the common
        // module's AreaListBean.
        getDateByFunction(myCallBack) { it.getarealist() }
    }
    fun getSubjectList(myCallBack: MyCallBack<VideoSubjectBean>) {
        getDateByFunction(myCallBack) { it.getSubjectList() }
    }
}
