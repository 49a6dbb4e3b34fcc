/*
 * Declares the Retrofit HTTP endpoints for profile, area and school lookups, exam registration,
 * video courses and comments, and orders and payment. Each method returns an RxJava Observable,
 * and with Retrofit's RxJava adapter the request runs only when that Observable is subscribed.
 * Paths resolve against the client's base URL. Results arrive either as screen-specific beans or
 * wrapped in the generic Response type.
 */
package com.example.open_main.api

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.bean.Response
import com.example.common.bean.ResponseList
import com.example.common.bean.ResultBean
import com.example.open_main.bean.AdmissionPreInfo
import com.example.open_main.bean.BackInfoBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ExamUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.OrderInfo
import com.example.open_main.bean.SchoolBean
import com.example.open_main.bean.SignUpBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.VideoTypeBean
import com.example.open_main.bean.VideoUnitItemInfo
import com.example.open_main.bean.WeChatPayInfo
import com.example.open_main.bean.json.UploadBean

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
import retrofit2.http.QueryMap

/*
* 请求接口文件
* */
interface ILoginRequest {

    /**
     * Takes no parameters and returns the full area list in one response.
     */
    @GET("common/area/findAllList")
    fun getarealist( ): Observable<AreaListBean>

    /**
     * With QueryMap on a POST, every map entry goes into the URL query string, not the body;
     * saveMatchStudent, updateMatchStudent and commitUserInfo send their fields the same way.
     */
    @POST("student/upd_save_student")
    fun saveuserinfo(@QueryMap map: MutableMap<String,String>):Observable<BackInfoBean>

    @POST("student/find_by_token")
    fun getuserInfo():Observable<BaseUserInfoBean>

    /*更新图像*/
    @Multipart
    @POST("exam/file/upload")
    fun unloadimg( @Part("description") description: RequestBody,
                   @Part file: MultipartBody.Part):Observable<UploadBean>

    /**
     * The Kotlin parameter provinceId is sent under the query name areaId, alongside gradePeriod.
     */
    @GET("common/school/findSchoolByAreaId")
    fun getSchoolList(@Query("gradePeriod") gradePeriod: Int, @Query("areaId") provinceId: Int): Observable<SchoolBean>

    @GET("common/classes/findAllClasses")
    fun getClassList(): Observable<ClassListBean>

    /**
     * Unlike getGradeForPaper and getTeachEditionListNew, which take no arguments, this one
     * filters by stageType; all three parse into GradeListBean.
     */
    @GET("common/grade/findAllGrade")
    fun getGradeAndClassList(@Query("stageType") stageType: Int): Observable<GradeListBean>

    @GET("exercise/const/getGrade")
    fun getGradeForPaper(): Observable<GradeListBean>

    @GET("user/const/getEditionAll")
    fun getTeachEditionListNew(): Observable<GradeListBean>

    /*获取考试报名的基本信息*/
    @GET("exam/v2/student/preInfo")
    fun getPreInfo():Observable<Response<AdmissionPreInfo>>

    @POST("exam/examStudent/insert")
    fun saveMatchStudent(@QueryMap map: MutableMap<String, String>): Observable<BackInfoBean>

    @POST("exam/examStudent/update")
    fun updateMatchStudent(@QueryMap map: MutableMap<String, String>): Observable<BackInfoBean>

    /**
     * Uses the same query-map form as the insert and update calls, but its result comes wrapped in
     * Response with ExamUserInfoBean.Data.
     */
    @POST("exam/v2/student/join")
    fun commitUserInfo(@QueryMap map: MutableMap<String, String>): Observable<Response<ExamUserInfoBean.Data>>

    /**
     * Needs both studentId and examId, whereas getExaminationNewDetail below needs only examId.
     */
    @GET("exam/examStudent/queryStudent")
    fun getExaminationDetail(@Query("studentId") studentId: String, @Query("examId") examId: String): Observable<ExamUserInfoBean>


 /*   获取考试报名详情*/
    @GET("exam/v2/student/detail")
    fun getExaminationNewDetail(@Query("examId") examId: String): Observable<Response<ExamUserInfoBean.Data>>

 /*   修改头像*/
    @FormUrlEncoded
    @POST("exam/v2/student/update/avatar")
    fun updateAvatar(@Field("avatar")avatar:String,@Field("examId")examId:Int,@Field("stageDetailId")examDetailId:Int): Observable<Response<String>>

    /* 购买考试*/
    @FormUrlEncoded
    @POST("exam/examStudent/apply")
    fun buyExam(@Field("stageDetailId")stageDetailId:String):Observable<SignUpBean>

    /* 课程类型*/
    @GET("vod/cat/list")
    fun getVideoTypeList(): Observable<VideoTypeBean>

    /* 课程学科*/
    @GET("common/subject/findAllSubject")
    fun getVideoSubjectList(): Observable<VideoSubjectBean>

    /* 微课列表*/
    @GET("vod/tutorial/list")
    fun getWeiKeiList(@Query("pageIndex") pageIndex:String,@Query("pageSize") pageSize:String,@Query("categoryId") categoryId:String,@Query("subjectId") subjectId:String,@Query("editionId") editionId:String,@Query("gradeId") gradeId:String,@Query("categoryName") categoryName:String,@Query("subjectName") subjectName:String,@Query("editionName") editionName:String,@Query("gradeName") gradeName:String,@Query("cityId") cityId:String,@Query("cityName") cityName:String): Observable<HttpVideoListBean>

    /* 微课详情*/
    @GET("vod/tutorial/detail")
    fun getVideoDetail(@Query("id") pid:String): Observable<VideoDetailBean>

    /* 微课目录列表*/
    @GET("vod/catalog/list")
    fun getVideoList(@Query("tutorialId") tutorialId:String,@Query("isSync") isSync:String,@Query("pid") pid:String): Observable<VideoDetailListBean>


    /* 获取微课历史分类*/
    @GET("vod/cat/tsd")
    fun getHistoryTypeList(): Observable<VideoHistoryBean>

    /**
     * Comments are fetched per tutorialId, the same id that sendComment posts against.
     */
    @GET("vod/comment/list")
    fun getVideoComment(@Query("tutorialId") tutorialId: String): Observable<VideoCommentBean>

    /**
     * Form encoding puts content and tutorialId in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("vod/comment/save")
    fun sendComment(@Field("content") content:String,@Field("tutorialId") tutorialId:String): Observable<ResultBean>

    /**
     * The declared Content-Type replaces the media type of the caller's RequestBody, so the body
     * must already hold JSON; ISettingsRequest declares the same order/add call.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("order/add")
    fun submitVipOrder(@Body route: RequestBody): Observable<OrderBean>

    /**
     * Both payment calls take an order id as a query parameter. The WeChat call returns a
     * WeChatPayInfo object, while the Alipay call returns a plain string inside Response.
     */
    @GET("order/wxpay/pay/native")
    fun weChatPay(@Query("orderId") orderId: String): Observable<Response<WeChatPayInfo>>

    @GET("order/alipay/native/pay")
    fun aliPay(@Query("orderId") orderId: String): Observable<Response<String>>

    /**
     * Looks up one order by the same orderId query parameter that the payment calls use.
     */
    @GET("order/single")
    fun queryOrderInfo(@Query("orderId") orderId: String): Observable<Response<OrderInfo>>

    /**
     * All period ids travel in a single periodIds string, so the caller decides how they are
     * joined.
     */
    @GET("vod/catalog/dynamicPrice")
    fun getUnitPrice(@Query("periodIds") ids: String): Observable<Response<UnitPriceBean.Data>>

    /**
     * Returns the catalog as a ResponseList of VideoUnitItemInfo inside Response, unlike
     * getVideoList, which parses into VideoDetailListBean.
     */
    @GET("vod/catalog/detail/list")
    fun loadVideoCatalogListInfo(@Query("tutorialId") tutorialId: String): Observable<Response<ResponseList<VideoUnitItemInfo>>>
}
