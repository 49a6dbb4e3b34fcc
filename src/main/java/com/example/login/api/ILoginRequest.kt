/*
 * Declares the student sign-in, registration, password-reset, phone-change and profile endpoints,
 * plus the area, school, grade and class lookup lists, as Retrofit methods. Each method returns an
 * RxJava Observable, which needs a Retrofit instance with an RxJava call adapter; the relative
 * paths resolve against that instance's base URL. Most flows pair a method that sends an SMS code
 * with one that submits it. Per their comments, phone change takes four calls in this order:
 * sendCheckOldMobileSms, checkOldMobileSms, sendCheckNewMobileSms, then
 * checkNewMobileSmsAndChange.
 */
package com.example.login.api

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.bean.ResultBean
import com.example.open_main.bean.BackInfoBean
import com.example.login.bean.BaseUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.RegistBean
import com.example.open_main.bean.SchoolBean
import com.example.login.bean.ServiceInfoBean
import com.example.login.bean.TextContentBean
import com.example.open_main.bean.json.UploadBean
import com.example.login.bean.UserInfoBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ILoginRequest {
    //用户密码登陆
    @FormUrlEncoded
    @POST("sso/student/accountLogin")
    fun pwdlogin(@Field("telephone") telephone:String,@Field("password") password:String):
            Observable<UserInfoBean>

    //用户手机号验证码登陆
    @FormUrlEncoded
    @POST("sso/student/mobileLogin")
    fun codelogin(@Field("telephone") telephone: String, @Field("verificationCode") verificationCode: String, @Field("type") type: Int=1001):
            Observable<UserInfoBean>

    //注册校验用户是否存在
    @GET("sso/student/phone/isExists")
    fun getVersionCodeForRegister(@Query("telephone") telephone: String, @Query("type") type: Int=1002):
            Observable<PhoneCodeBean>

    //注册
    @FormUrlEncoded
    @POST("sso/student/register")
    fun registeraccount(@Field("telephone") telephone: String, @Field("verificationCode") verificationCode: String, @Field("password") password:String, @Field("type") type: Int=1002):
            Observable<RegistBean>

    /**
     * Reads the account profile as a BaseUserInfoBean envelope. No argument is passed, so nothing
     * in this call chooses which account is returned.
     */
    @GET("user/stStudentAccount/findAccount")
    fun getuserInfo():
            Observable<BaseUserInfoBean>

    //获取电话服务
    @GET("user/student/staff")
    fun getServiceInfo():
            Observable<ServiceInfoBean>

    //更新头像和学校班级
    @Multipart
    @POST("user/stStudentAccount/improveAccount")
    fun commplateUserinfo(@QueryMap map: MutableMap<String, String>,
                          @Part("description") RequestBody: RequestBody,
                          @Part file: MultipartBody.Part):Observable<BackInfoBean>

    @POST("user/stStudentAccount/improveAccount")
    fun commplateUserinfo(@QueryMap map: MutableMap<String, String>):Observable<BackInfoBean>
    //获取区县列表
    @GET("common/area/findAllList")
    fun getarealist(): Observable<AreaListBean>

    //获取学校列表
    @GET("common/school/findSchoolByAreaId")
    fun getSchoolList(@Query("areaId") areaid:Int): Observable<SchoolBean>

    //获取年级班级列表
    @GET("common/grade/findAllGrade")
    fun getGradeAndClassList(): Observable<GradeListBean>
    //获取班级列表
    @GET("common/classes/findAllClasses")
    fun getClassList(): Observable<ClassListBean>

    //按标题查询文字内容
    @GET("common/content/queryPage")
    fun queryTextContent(@Query("title") type:String): Observable<TextContentBean>
    //发送验证码登陆获取验证码
    @HTTP(method = "GET", path = "sso/student/sms/{telephone}", hasBody = false)
    fun getphone(@Path("telephone") telephone: String,
                 @Query("type") type:Int?=null): Observable<PhoneCodeBean>
    //忘记密码获取验证码
    @HTTP(method = "GET", path = "user/stStudentAccount/findPasswordSendSms", hasBody = false)
    fun getForgetPhone(@Query("mobile") telephone: String): Observable<ResultBean>

    //忘记密码校验后重新设置密码
    @FormUrlEncoded
    @POST("user/stStudentAccount/findPasswordCheckAndChange")
    fun resetpwd(@Field("mobile") mobile: String, @Field("smsCode") smsCode: String, @Field("password") password:String): Observable<ResultBean>

    //验证原手机号验证码
    @GET("user/stStudentAccount/checkOldMobileSms")
    fun validataphone(@Query("smsCode") smsCode: String): Observable<PhoneCodeBean>

    //更新完头像等信息后存储后台
    @POST("user/stStudentAccount/changeAccount")
    fun saveuserinfo(@QueryMap map: MutableMap<String, String>):Observable<BackInfoBean>

    //更新信息并上传文件后存储后台
    @Multipart
    @POST("user/stStudentAccount/changeAccount")
    fun saveuserinfo(@QueryMap map: MutableMap<String, String>,
                     @Part("description") RequestBody: RequestBody,
                     @Part file: MultipartBody.Part):Observable<BackInfoBean>


    //获取原手机发送验证码
    @GET("user/stStudentAccount/sendCheckOldMobileSms")
    fun getphone(): Observable<PhoneCodeBean>


    //原手机号验证码后获取新手机验证码
    @GET("user/stStudentAccount/sendCheckNewMobileSms")
    fun getNewPhoneCode(@Query("newMobile") telephone: String): Observable<PhoneCodeBean>

    //校验手机号验证码后更新新手机号码
    @GET("user/stStudentAccount/checkNewMobileSmsAndChange")
    fun updataphone(@Query("newMobile") telephone: String,@Query("smsCode") smsCode: String): Observable<PhoneCodeBean>

    //上传文件
    @Multipart
    @POST("exam/file/upload")
    fun unloadimg(@Part("description") RequestBody: RequestBody, @Part file: MultipartBody.Part):Observable<UploadBean>



}
