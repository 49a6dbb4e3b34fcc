/*
 * Declares Retrofit endpoints for VIP packages and orders, feedback, messages, token refresh and
 * image upload, each returning an RxJava Observable. The order/add and exam/file/upload
 * declarations repeat those in ILoginRequest with the same paths and types, so either interface
 * can issue them.
 */
package com.example.open_main.api

import com.example.open_main.bean.FeedbackBean
import com.example.open_main.bean.MessageListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VipMenuBean
import com.example.open_main.bean.json.BaseJsonBean
import com.example.open_main.bean.json.MessageItemBean
import com.example.open_main.bean.json.UploadBean
import com.example.open_teach.massage.adapters.TestBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/*
* 请求接口文件
* */
interface ISettingsRequest {


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL; the page argument is sent as the form field param.
     */
    @FormUrlEncoded
    @POST("/payForVip")
    fun getPayForVipData(@Field("param") page:Int): Observable<TestBean>

    /*获取会员套餐列表*/
    @GET("user/suite/item")
    fun getAllVipList(@Query("useObject") useObject:String,@Query("isTrial") isTrial:String): Observable<VipMenuBean>

    /**
     * The fixed Content-Type overrides the body's own media type, so callers must pass a JSON
     * body.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("order/add")
    fun submitVipOrder(@Body route: RequestBody): Observable<OrderBean>

    /*  提交意见反馈  */
    @FormUrlEncoded
    @POST("user/feedback/studentInsert")
    fun commitFeedback(@Field("ideaContent") ideaContent:String,@Field("url") url:String):Observable<FeedbackBean>

    /**
     * The type filter is sent as a form field in the POST body, and the result wraps
     * MessageItemBean in BaseJsonBean.
     */
    @FormUrlEncoded
    @POST("my/type_messages_list")
    fun getMessageData(@Field("type") type:String):Observable<BaseJsonBean<MessageItemBean>>

    //消息类型数量
    @GET("user/stStudentMsg/findAllMsgCount")
    fun findAllMessage():Observable<MessageListBean>

    //重新获取 token
    @GET("sso/student/refresh/token")
    fun refreshToken():Observable<UserInfoBean>


    /*更新图像*/
    @Multipart
    @POST("exam/file/upload")
    fun unloadimg(@Part("description") description: RequestBody,
                  @Part file: MultipartBody.Part): Observable<UploadBean>
}
