/*
 * Defines the student app's server API as a Retrofit service: Retrofit.create turns each annotated
 * method into an HTTP request whose path, query string, form fields or JSON body come from the
 * annotations and arguments. Every method except loadAwardCertificate and loadAdmissionInfo
 * returns an RxJava Observable, which sends its request when subscribed and emits the converted
 * response body. Those two return a Call of the raw ResponseBody. Base URL, JSON conversion and
 * the call adapter belong to the Retrofit instance that builds the implementation; the interface
 * keeps no state of its own. Several endpoints are declared more than once with different argument
 * sets.
 */
package com.example.open_main.api

import com.example.common.bean.AreaListBean
import com.example.common.bean.HomeInfo
import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.HttpTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.Response
import com.example.common.bean.ResultBean
import com.example.common.bean.WrongHttpTestPageBean
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.AreaOrderInfo
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.ClassMemberBean
import com.example.open_main.bean.CompetListenInfo
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.DownLoadTypeBean
import com.example.open_main.bean.ExamBean
import com.example.open_main.bean.ExamItemInfo
import com.example.open_main.bean.ExamMatchBean
import com.example.open_main.bean.ExamPagingInfo
import com.example.open_main.bean.ExamPassInfoBean
import com.example.open_main.bean.ExamPassListBean
import com.example.open_main.bean.ExamResultWrapper
import com.example.open_main.bean.ExamStageInfo
import com.example.open_main.bean.ExciseResultBean
import com.example.open_main.bean.ExerciseTypeBean
import com.example.open_main.bean.FeedbackBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.GrowRecordBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HomeWorkSmallBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.KeyWordBookBean
import com.example.open_main.bean.KeyWordTwoBean
import com.example.open_main.bean.LogOutBean
import com.example.open_main.bean.MsgPagerInfo
import com.example.open_main.bean.MyCardItemInfo
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.NewUserBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.ReMoveWrongKeyBean
import com.example.open_main.bean.Record
import com.example.open_main.bean.RecordListBean
import com.example.open_main.bean.RecordNoteBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.ScoreInfo
import com.example.open_main.bean.SelfBean
import com.example.open_main.bean.SelfRankBean
import com.example.open_main.bean.ServiceTipsBean
import com.example.open_main.bean.SingleMessageListBean
import com.example.open_main.bean.SmallQuestionBean
import com.example.open_main.bean.SmallQuestionInfo
import com.example.open_main.bean.StateTypeInfo
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.bean.SubmitPaperBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.TestInfoBean
import com.example.open_main.bean.TestVipBean
import com.example.open_main.bean.TopNumBean
import com.example.open_main.bean.TuiGuangBean
import com.example.open_main.bean.UnitItemInfo
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.bean.UserHomeAnalyseBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.WordTypeBean
import com.example.open_main.bean.WorkResultBean
import com.example.open_main.bean.WrongBigQuestionBean
import com.example.open_main.bean.WrongNumBean
import com.example.open_main.bean.WrongSmallQuestionBean

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Methods sharing a Kotlin name are overloads that Retrofit parses separately, each with its own
 * annotations. Kotlin picks one by argument types, as with joinOrRejectClass taking either a Long
 * classesId or a String msgId.
 */
interface IMainRequest {
    /**
     * POST with no parameters: Retrofit supplies an empty request body because POST requires one,
     * so the server sees only the path and the client's headers.
     */
    @POST("sso/student/logout")
    fun logout(
    ): Observable<LogOutBean>
    /**
     * Both reasons travel in the URL query string even though this is a POST. Retrofit
     * percent-encodes them, so spaces and other characters in free text still reach the server
     * intact.
     */
    @POST("sso/student/cancel")
    fun logOffConfirm(@Query("cancelReason") cancelReason: String, @Query("cancelStatement") cancelStatement: String): Observable<ResultBean>

    /**
     * Sends no parameters of its own, so nothing in this call says which token to refresh.
     */
    @GET("sso/student/refresh/token")
    fun refreshToken(): Observable<UserInfoBean>

    /**
     * The Kotlin parameter studentId is sent under the query key id, and useObject goes out
     * unchanged.
     */
    @POST("user/suite/trial/student")
    fun openTestVip(
        @Query("id") studentId: String, @Query("useObject") useObject: String
    ): Observable<TestVipBean>

    @FormUrlEncoded
    @POST("user/student/sendLoginState")
    fun webLogin(@Field("id") id: String, @Field("loginState") loginState: String): Observable<ResultBean>

    /**
     * When a Kotlin caller omits client, Kotlin fills in 1 before Retrofit's proxy runs, so the
     * query carries a client value on every call. Response here is the app's own generic wrapper,
     * not retrofit2.Response, so the subscriber never sees HTTP status or headers.
     */
    @GET("common/index/content")
    fun getHomeInfo(@Query("client") client: Int = 1): Observable<Response<HomeInfo>>

    /**
     * A GET that changes a server-side setting, with engine sent as a plain integer.
     * getCurrentEngine reads the setting back into the same CurrentEngineBean type.
     */
    @GET("user/stStudentAccount/changeEngine")
    fun setCurrentEngine(@Query("engine") engine: Int): Observable<CurrentEngineBean>


    /**
     * A path that starts with '/' is resolved against the host root, so any path segments in the
     * Retrofit base URL are dropped for this call. The relative paths elsewhere keep them.
     */
    @GET("/exercise/common/contestTypes")
    fun getContentTypes(): Observable<Response<List<UnitItemInfo>>>

    /**
     * getteachedit, getFiltrate and getPaperType hit three different const endpoints but all parse
     * into TeachBean.
     */
    @GET("exercise/const/getEditionAll")
    fun getteachedit(): Observable<TeachBean>

    @GET("exercise/const/getGrade")
    fun getgradelist(): Observable<GradeBean>

    /**
     * msgType is an Int here, while getReplyTips and getServiceTips take msgType as a String.
     * Either way the value is written into the query as text.
     */
    @GET("user/stStudentMsg/findAllNoticeMsg")
    fun getAllMsg(
        @Query("msgType") msgType: Int
    ): Observable<SingleMessageListBean>


    @GET("user/stStudentAccount/getEngine")
    fun getCurrentEngine(): Observable<CurrentEngineBean>


    @GET("exercise/const/getFiltrate")
    fun getFiltrate(): Observable<TeachBean>

    @GET("user/stStudentAccount/findAccount")
    fun getuserInfo(
    ): Observable<BaseUserInfoBean>

    @GET("user/msg/single")
    fun getReplyTips(
        @Query("msgType") msgType: String, @Query("msgTitle") msgTitle: String
    ): Observable<ServiceTipsBean>

    @GET(" user/stTClasses/findMyClasses")
    fun getMyClassInfo(
    ): Observable<MyClassInfoBean>


    @GET("user/stTClasses/findMyClasses")
    fun getMyClass(
    ): Observable<MyClassInfoBean>

    /**
     * This overload sends classesId as a Long form field. The overload further down posts to the
     * same path with a msgId String instead.
     */
    @FormUrlEncoded
    @POST(" user/tClasses/joinClasses")
    fun joinOrRejectClass(
        @Field("classesId") classesId: Long,@Field("isJoin") isJoin: String
    ): Observable<ResultBean>

    @GET("user/stTClasses/findAllClassesPerson")
    fun getClassMemberList(
    ): Observable<ClassMemberBean>


    /**
     * Marks one area assignment as read. The server's answer arrives as a string inside the app's
     * Response wrapper.
     */
    @FormUrlEncoded
    @POST("task/student/area/assignments/read")
    fun areaMsgRead(
        @Field("id") id: String
    ): Observable<Response<String>>

    /**
     * Overload of joinOrRejectClass that identifies the invitation by a msgId String field instead
     * of a numeric classesId.
     */
    @FormUrlEncoded
    @POST(" user/tClasses/joinClasses")
    fun joinOrRejectClass(
        @Field("msgId") id:String, @Field("isJoin") isJoin: String
    ): Observable<ResultBean>

    /**
     * All three password values go in the form body rather than the URL. This method does no
     * comparison of newPassword against newPasswordAgain itself.
     */
    @FormUrlEncoded
    @POST("user/stStudentAccount/changePassword")
    fun changePwd(
        @Field("oldPassword") oldPassword:String, @Field("newPassword") newPassword:String, @Field("newPasswordAgain") newPasswordAgain:String
    ): Observable<ResultBean>

    /**
     * Joining needs both the class number and the teacher's mobile number, each sent as a form
     * field.
     */
    @FormUrlEncoded
    @POST("task/stTaskAssignStudent/intoClasses")
    fun joinToClass(
        @Field("classesNo") classesNo:String,@Field("teacherMobile") teacherMobile:String
    ): Observable<ResultBean>

    /**
     * changeStatus is sent as a bare integer; its meaning is defined by the server.
     */
    @GET("user/teTeacherMsg/changeClassesMsgApplication")
    fun okOrReject(
        @Query("msgId") msgId: String,@Query("changeStatus") changeStatus: Int
    ): Observable<ResultBean>

    @GET("user/stStudent/outClasses")
    fun exitClass(
    ): Observable<ResultBean>

    @GET("user/stStudent/changeName")
    fun changeName(
        @Query("name") name: String
    ): Observable<ResultBean>

    /**
     * pageSize defaults to 10, so a caller passing only testPaperId and pageIndex gets pages of
     * ten. loadReadListInfo takes the same arguments against the path without the daily segment.
     */
    @GET("exercise/testQuestionOne/read/daily/queryPage")
    fun loadEnglishListInfo(
        @Query("testPaperId") testPaperId: Int, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int = 10,
    ): Observable<Response<BigQuestionBean.Data>>

    /**
     * This method and loadKeWaiReadTypeListInfo both send only stageType. They differ in whether
     * the path contains the daily segment.
     */
    @GET("exercise/classificationTwo/readClass/daily/queryPage")
    fun loadEnglishTypeListInfo(
        @Query("stageType") stageType: Int,
    ): Observable<Response<BookListBean.Data>>

    @GET("exercise/classificationTwo/readClass/queryPage")
    fun loadKeWaiReadTypeListInfo(
        @Query("stageType") stageType: Int,
    ): Observable<Response<BookListBean.Data>>

    @GET("subject/comp/listen/list")
    fun loadListenerListInfo(): Observable<Response<List<CompetListenInfo>>>

    /**
     * graderId is the only query key. The payload is unwrapped from Response into a single Record.
     */
    @GET("subject/comp/listen/grader")
    fun loadRaceListenerListInfo(@Query("graderId") graderId: Int): Observable<Response<Record>>

    @GET("exercise/testQuestionOne/read/queryPage")
    fun loadReadListInfo(
        @Query("testPaperId") testPaperId: Int, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int = 10,
    ): Observable<Response<BigQuestionBean.Data>>

    @FormUrlEncoded
    @POST("user/msg/sendCidByStudent")
    fun sendCidByStudent(
        @Field("cid") cid: String
    ): Observable<ResultBean>

    @GET("common/banner/findAllBanner")
    fun getbannerlist(
    ): Observable<BannerBean>


    /**
     * The argument ids is sent under periodIds as one string, so several ids must already be
     * joined by the caller.
     */
    @GET("vod/catalog/dynamicPrice")
    fun getUnitPrice(
        @Query("periodIds") ids: String
    ): Observable<UnitPriceBean>

    /**
     * Overload of getbannerlist that adds a type filter. The overload above uses a different path
     * with no arguments.
     */
    @GET("common/banner/findByType")
    fun getbannerlist(
        @Query("type") type: String
    ): Observable<BannerBean>

    /**
     * ids is a single form field, so deleting several homework entries means joining them into one
     * string before the call.
     */
    @FormUrlEncoded
    @POST("task/assignStudent/delete")
    fun deleteHomeWorkList(
        @Field("ids") ids:String,@Field("state") state:String
    ): Observable<ResultBean>

    @GET("common/area/findAllList")
    fun getarealist(
    ): Observable<AreaListBean>

    @GET("common/file/getUpToken")
    fun getUploadToken(
    ): Observable<Response<String>>

    /**
     * All eight parameters are non-null Strings, so every key appears in the query on each call.
     * getNewBookList adds contestType and semesterId at a root-relative path.
     */
    @GET("exercise/classificationTwo/findPage")
    fun getbooklist(
        @Query("teachingEditionId") teachingEditionId: String, @Query("gradeId") gradeId: String,
        @Query("typeId") typeId: String, @Query("filtrateId") filtrateId: String,
        @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String,
        @Query("cityId") cityId: String, @Query("showDate") showDate: String
    ): Observable<BookListBean>


    @GET("/exercise/classificationTwo/pages")
    fun getNewBookList(
        @Query("teachingEditionId") teachingEditionId: String, @Query("gradeId") gradeId: String,
        @Query("typeId") typeId: String, @Query("filtrateId") filtrateId: String,
        @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String,
        @Query("cityId") cityId: String, @Query("showDate") showDate: String,
        @Query("contestType") contestType: String?, @Query("semesterId") semesterId: String?
    ): Observable<BookListBean>

    /**
     * Lists level-four entries under one classificationThreeId. getthreepagelist does the same one
     * level up, with the same argument order of pageIndex, parent id, pageSize.
     */
    @GET("exercise/classificationFour/queryPage")
    fun getfourpagelist(
        @Query("pageIndex") pageIndex: String,
        @Query("classificationThreeId") classificationThreeId: String,
        @Query("pageSize") pageSize: String
    ): Observable<BookFourBean>


    /**
     * isOpen and isOpenTo default to "1", so both filters are sent on every call unless a caller
     * passes other strings.
     */
    @GET("/exercise/classificationThree/queryPage")
    fun getthreepagelist(
        @Query("pageIndex") pageIndex: String,
        @Query("classificationTwoId") classificationTwoId: String,
        @Query("pageSize") pageSize: String,
        @Query("isOpen") isOpen: String = "1",
        @Query("isOpenTo") isOpenTo: String = "1"
    ): Observable<BookThreeBean>

    /**
     * Same as getthreepagelist plus a required semesterId, at the pages path instead of queryPage.
     */
    @GET("/exercise/classificationThree/pages")
    fun getNewThreepagelist(
        @Query("pageIndex") pageIndex: String,
        @Query("classificationTwoId") classificationTwoId: String,
        @Query("pageSize") pageSize: String,
        @Query("semesterId") semesterId: String,
        @Query("isOpen") isOpen: String = "1",
        @Query("isOpenTo") isOpenTo: String = "1"
    ): Observable<BookThreeBean>

    /**
     * Same endpoint as both getHomeWorkList overloads but without state, so no state key is sent.
     * The three methods differ only in which query keys are present.
     */
    @GET("task/assignStudent/queryPageByStudent")
    fun findAllCompleteHomeWork(
    @Query("pageIndex") pageIndex: String,
    @Query("pageSize") pageSize: String,
    ): Observable<HttpHomeWorkBean>

    @GET("task/assignStudent/queryPageByStudent")
    fun getHomeWorkList(
    @Query("state") state: String,
    @Query("pageIndex") pageIndex: String,
    @Query("pageSize") pageSize: String,
    ): Observable<HttpHomeWorkBean>

    /**
     * Overload that adds dateType to the state-filtered paging query.
     */
    @GET("task/assignStudent/queryPageByStudent")
    fun getHomeWorkList(
        @Query("state") state: String, @Query("pageIndex") pageIndex: String,
        @Query("pageSize") pageSize: String, @Query("dateType") dateType: String
    ): Observable<HttpHomeWorkBean>

    /**
     * The parameter num is sent as stageDetailId.
     */
    @GET("exam/examStudent/queryPage")
    fun examPassList(
        @Query("stageDetailId") num: String,
        @Query("examStatus") examStatus: String,
        @Query("pageIndex") pageIndex: String,
        @Query("pageSize") pageSize: String,
    ): Observable<ExamPassListBean>

    @GET("exam/examStudent/queryState")
    fun examSingleInfo(
        @Query("stageDetailId") stageDetailId: String
    ): Observable<ExamPassInfoBean>

    /**
     * examinationId goes out under the key examId.
     */
    @GET("exam/examStageDetail/queryPage")
    fun getMatchList(
        @Query("examId") examinationId: String, @Query("studentId") studentId: String
    ): Observable<ExamMatchBean>

    /**
     * The argument id is sent as assignClassesId. getHomeWorkSmallDetail returns the same
     * HomeWorkSmallBean from a different path keyed by a plain id, and the two word-type methods
     * below follow the same pairing.
     */
    @GET("task/assignRecord/wordQuery")
    fun getHomeWorkJieXiSmallDetail(
        @Query("assignClassesId") id: String
    ): Observable<HomeWorkSmallBean>

    @GET("task/assignSubject/queryWordQuestAll")
    fun getHomeWorkSmallDetail(
        @Query("id") id: String
    ): Observable<HomeWorkSmallBean>

    @GET("task/assignRecord/wordTopicType")
    fun getHomeWorkWordRecordType(
        @Query("assignClassesId") id: String
    ): Observable<WordTypeBean>


    /**
     * testQuestionThreeId is sent under the key id.
     */
    @GET("task/assignSubject/queryWordType")
    fun getHomeWorkWordType(
        @Query("id") testQuestionThreeId: String
    ): Observable<WordTypeBean>

    /**
     * startTime is passed through as text, so its format is whatever the caller builds.
     */
    @GET("task/assignRecord/queryLearn")
    fun getGrowRecord(
        @Query("startTime") startTime: String
    ): Observable<GrowRecordBean>

    @GET("exercise/classificationOne/getPracticeType")
    fun getexerciseType(): Observable<ExerciseTypeBean>

    @GET("exercise/classificationOne/getHomeType")
    fun getHomeTab(): Observable<HomeTabBean>

    @GET("exercise/const/getSemester")
    fun getPaperType(): Observable<TeachBean>

    /**
     * The argument id is sent as the form field ids. The calculated amount comes back as a string
     * inside Response, not as a number.
     */
    @FormUrlEncoded
    @POST("exercise/classificationThree/order/calcAmount")
    fun getAlonePrice(
        @Field("ids") id: String
    ): Observable<Response<String>>

    /**
     * page and pageSize are Ints here, while most other paged calls take Strings; both forms end
     * up as text in the request.
     */
    @FormUrlEncoded
    @POST("student_wrong_bag/test_paper_list")
    fun getTestPaPerList(
        @Field("dateType") dateType: String,
        @Field("page") page: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<KeyWordBookBean>
    /**
     * Two overloads reach the same buyBook path. This one adds the ids query key, and the one
     * below sends id alone.
     */
    @GET("exercise/classificationTwo/buyBook")
    fun getPayType(
        @Query("id") id: String,
        @Query("ids") ids: String
    ): Observable<PayTypeBean>

    @GET("exercise/classificationTwo/buyBook")
    fun getPayType(
        @Query("id") id: String
    ): Observable<PayTypeBean>

    @GET("exercise/testRecord/queryPageBag")
    fun getKeyWordBookList(
        @Query("paperType") paperType: String,
        @Query("timeType") timeType: String,
        @Query("pageIndex") pageIndex: String,
        @Query("pageSize") pageSize: String
    ): Observable<KeyWordBookBean>

    /**
     * Long ids are written in decimal into the form body.
     */
    @FormUrlEncoded
    @POST("student_wrong_vocabulary/find_by_classification_two_id")
    fun getKeyWordTwoList(
        @Field("classificationTwoId") classificationTwoId: Long
    ): Observable<KeyWordTwoBean>

    @FormUrlEncoded
    @POST("student_wrong_bag/paper_type")
    fun getPaperTwoList(
        @Field("classificationFourId") classificationFourId: Long
    ): Observable<KeyWordTwoBean>

    /**
     * Another body-less POST; Retrofit sends an empty body.
     */
    @POST("student_test_paper/wrong_questions_number")
    fun getWrongNum(
    ): Observable<WrongNumBean>

    @GET("exercise/testRecord/queryBagUnit")
    fun getWrongBigQuestionList(
        @Query("classificationThreeId") classificationThreeId: Long
    ): Observable<WrongBigQuestionBean>

    /**
     * The parameter type is sent as topicType.
     */
    @GET("exercise/testRecord/queryBagUnitByType")
    fun getWrongSmallDetail(
        @Query("classificationThreeId") classificationThreeId: String, @Query("topicType") type: String
    ): Observable<WrongSmallQuestionBean>

    @GET("exercise/testRecord/queryBag")
    fun wrongTestPaperContent(
        @Query("testQuestionOneId") testQuestionOneId: String
    ): Observable<WrongHttpTestPageBean>

    /**
     * deleteBag is declared three ways. This method and deleteSmallWrongKeyWord post one form
     * field (testQuestionOneId or a Long testQuestionThreeId), while deleteKeyWrongBag puts its
     * map in the query with an empty body. The parsed result type depends on which method is
     * called.
     */
    @FormUrlEncoded
    @POST("exercise/testRecord/deleteBag")
    fun deletePaperTwoList(
        @Field("testQuestionOneId") testQuestionOneId: String
    ): Observable<DeleteWrongListBean>

    @FormUrlEncoded
    @POST("student_wrong_vocabulary/delete_wrong_bag")
    fun deleteWrongKeyWord(
        @Field("classificationTwoId") classificationTwoId: Long, @Field("classificationThreeId") classificationThreeId: Long
    ): Observable<ReMoveWrongKeyBean>

    @FormUrlEncoded
    @POST("exercise/testRecord/deleteBag")
    fun deleteSmallWrongKeyWord(
        @Field("testQuestionThreeId") testQuestionThreeId: Long
    ): Observable<ReMoveWrongKeyBean>

    @POST("exercise/testRecord/deleteBag")
    fun deleteKeyWrongBag(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): Observable<DeleteWrongListBean>

    @GET("exercise/testRecord/queryByMachine")
    fun getManMachineList(): Observable<RecordListBean>

    @GET("exercise/testRecord/queryByPaper")
    fun getUnitTestList(): Observable<RecordListBean>

    @GET("exercise/testRecord/queryTestAnalyse")
    fun getUserTestAnalyse(): Observable<UserHomeAnalyseBean>

    @GET("exercise/testRecord/getTop")
    fun getRankPageList(@QueryMap param: Map<String, String>): Observable<RankListBean>

    @GET("exercise/testRecord/getTopNum")
    fun getSelfRank(@QueryMap param: Map<String, String>): Observable<SelfRankBean>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("order/add")
    fun submitOrder(@Body route: RequestBody): Observable<OrderBean>


    @GET("exercise/testRecord/getAllTop")
    fun getAllTopNum(
        @Query("pageIndex") pageIndex: String,
        @Query("pageSize") pageSize: String
    ): Observable<TopNumBean>

    @GET("exercise/testRecord/getAllTopNum")
    fun getSelfTopNum(): Observable<SelfBean>

    /**
     * testPaperId is sent as classificationFourId and page as pageIndex.
     */
    @GET("exercise/testRecord/getAchievementList")
    fun recordNoteList(
        @Query("classificationFourId") testPaperId: String, @Query("pageIndex") page: Int, @Query("pageSize") pageSize: Int
    ): Observable<RecordNoteBean>

    /**
     * manMachinePaperContent and examPaperContent use the findByPaperId path under different
     * prefixes and both parse into HttpTestPageBean. The two homework content calls below return
     * that type too.
     */
    @GET("exercise/testQuestionThree/findByPaperId")
    fun manMachinePaperContent(@Query("id") id: String): Observable<HttpTestPageBean>

    @GET("exam/testQuestionThree/findByPaperId")
    fun examPaperContent(@Query("id") id: String): Observable<HttpTestPageBean>

    @GET("task/assignSubject/queryDialogQuest")
    fun homeWorkManMachinePaperContent(@Query("id") id: String): Observable<HttpTestPageBean>

    @GET("task/assignSubject/queryTestQuest")
    fun homeWorkTestPaperContent(@Query("id") id: String): Observable<HttpTestPageBean>

    /**
     * The written exam record is posted as JSON and only a string payload comes back.
     * saveExamPaper below posts to the eval path and parses a SubmitPaperBean.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("exam/v2/record/save/written")
    fun commitExamPager(@Body route: RequestBody): Observable<Response<String>>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("exam/eval")
    fun saveExamPaper(@Body route: RequestBody): Observable<SubmitPaperBean>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("task/assignRecord/batchInsert")
    fun saveHomeWorkTestPaper(@Body route: RequestBody): Observable<ResultBean>

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("exercise/testRecord/batchInsert")
    fun saveTestPaper(@Body route: RequestBody): Observable<SaveTestPaperBean>

    @GET("exercise/testQuestionOne/getRead")
    fun getRead(@Query("id") id: String): Observable<GetReadBean>

    /**
     * Query keys differ from the parameter names: typeId goes out as type, textbookName as q, and
     * pageIndex as startPage.
     */
    @GET("search/s")
    fun searchAllList(
        @Query("type") typeId: String,
        @Query("q") textbookName: String,
        @Query("startPage") pageIndex: String, @Query("pageSize") pageSize: String
    ): Observable<AllSearchBean>

    /**
     * Reuses getbooklist's findPage path but sends only typeId, textbookName and the two paging
     * keys.
     */
    @GET("exercise/classificationTwo/findPage")
    fun sertchbooklist(
        @Query("typeId") typeId: String,
        @Query("textbookName") textbookName: String,
        @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String
    ): Observable<BookListBean>

    /**
     * Without paging arguments no pageIndex or pageSize is sent. The overload below adds both.
     */
    @GET("exercise/testQuestionOne/queryPage")
    fun getBigQuestion(
        @Query("testPaperId") testPaperId: String
    ): Observable<BigQuestionBean>

    @GET("exercise/testQuestionOne/queryPage")
    fun getBigQuestion(
        @Query("testPaperId") testPaperId: String, @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String
    ): Observable<BigQuestionBean>

    @GET("exercise/testQuestionThree/queryPage")
    fun getSmallQuestion(@Query("testQuestionOneId") testQuestionOneId: String): Observable<SmallQuestionBean>

    @GET("exercise/testQuestionThree/read/content")
    fun getSmallQuestionListInfo(@Query("testQuestionOneId") testQuestionOneId: String): Observable<SmallQuestionInfo>


    @GET("exercise/testQuestionOne/findPaper")
    fun testPaperContent(@Query("id") id: String): Observable<HttpExciseTestPageBean>

    @GET("task/assignRecord/testQuery")
    fun getHomeWorkAnalysis(@Query("assignClassesId") id: String): Observable<HttpExciseTestPageBean>

    @GET("task/assignRecord/getAnalyse")
    fun taskHomeWorkInfo(@Query("assignClassesId") assignClassesId: String): Observable<WorkResultBean>

    /**
     * finishStatus is nullable, and a null value leaves the key out of the query. pageSize
     * defaults to 10 and type to 4 when a Kotlin caller omits them.
     */
    @GET("task/student/area/assignments/list")
    fun getAreaMsgListInfo(
        @Query("finishStatus") finishStatus: Int?,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int = 10,
        @Query("type") type: Int = 4,
    ): Observable<Response<MsgPagerInfo>>

    @GET("task/assignSubject/queryDialogReady")
    fun getHomeWorkDetail(@Query("id") id: String): Observable<TestInfoBean>

    @GET("exam/examStudent/findIllustrate")
    fun getTestDetail(@Query("stageDetailId") id: String): Observable<TestInfoBean>

    /**
     * Uses the same QueryMap pattern as deleteKeyWrongBag, so the caller decides which keys the
     * ready request carries.
     */
    @GET("exercise/testRecord/ready")
    fun getExerciseDetail(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<TestInfoBean>

    @GET("exercise/testQuestionOne/getAnalyse")
    fun getTestAnalysis(
        @Query("classificationFourId") classificationFourId: String,
        @Query("number") number: String,
        @Query("paperId") paperId: String
    ): Observable<HttpExciseTestPageBean>

    @GET("exercise/testRecord/getAchievement")
    fun getExciseResult(@Query("classificationFourId") classificationFourId: String): Observable<ExciseResultBean>

    /**
     * Despite its name, this posts feedback as a form. pictures is a single string field, so
     * several pictures must be combined by the caller.
     */
    @FormUrlEncoded
    @POST("student/feedback")
    fun getFeedback(
        @Field("userType") userType: Int, @Field("content") content: String, @Field("pictures") pictures: String
    ): Observable<FeedbackBean>

    @GET("user/msg/list")
    fun getServiceTips(@Query("msgType") msgType: String): Observable<ServiceTipsBean>

    @GET("exam/exam/queryPage")
    fun getexamlist(@Query("studentId") studentId: Long): Observable<ExamBean>

    @GET("exam/down/selOpt")
    fun getDownLoadTypeList(): Observable<DownLoadTypeBean>

    /**
     * All seven filters are non-null Strings and are sent on every call.
     */
    @GET("exam/down/all")
    fun getExamDownAll(
        @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String,
        @Query("subjectId") subjectId: String, @Query("periodId") periodId: String,
        @Query("gradeId") gradeId: String, @Query("provinceId") provinceId: String,
        @Query("cityId") cityId: String
    ): Observable<PaperDownLoadBean>

    @GET("user/student/share")
    fun getStudentShare(
    ): Observable<StudentShareBean>
    @GET("user/student/generalize")
    fun getTuiGuang(
    ): Observable<TuiGuangBean>

    @GET("common/app/getNewStu")
    fun getUpdateInfo(): Observable<UpdateBean>

    @GET("common/userNewTutorial/findAllUserNewTutorialByStudent")
    fun getNewUserTour(): Observable<NewUserBean>

    @GET("user/stStudentMsg/findAllMsgNoReadCount")
    fun getNotReadCount(): Observable<NotReadTagBean>

    @GET("common/subject/findAllSubject")
    fun getSubjectList(): Observable<VideoSubjectBean>

    @GET("exam/v2/exam/list")
    fun getExamNewListInfo(): Observable<Response<List<ExamItemInfo>>>

    @GET("exercise/classificationTwo/readClass/stageTypes")
    fun getStateTypeListInfo(): Observable<Response<List<StateTypeInfo>>>

    @GET("exercise/common/semesterTypes")
    fun getUnitListInfo(): Observable<Response<List<UnitItemInfo>>>

    /**
     * The v2 exam calls below wrap their payload in Response and are keyed by examId,
     * stageDetailId and paper ids passed as Strings.
     */
    @GET("exam/v2/stage/list")
    fun getExamStageListInfo(
        @Query("examId") examId: String,
    ): Observable<Response<ExamStageInfo>>

    @GET("exam/v2/student/promotion")
    fun getPassListInfo(
        @Query("stageDetailId") stageDetailId: String
    ): Observable<Response<List<ExamPassListBean.PassList>>>

    @GET("exam/v2/paper/list")
    fun getExamPagingListInfo(
        @Query("examId") examId: String,
        @Query("stageDetailId") stageDetailId: String,
    ): Observable<Response<List<ExamPagingInfo>>>

    /**
     * examPaperId is sent under the key id, alongside stageDetailId and testPaperId.
     */
    @GET("exam/v2/paper/ready")
    fun getPagerDetailInfo(
        @Query("id") examPaperId: String,
        @Query("stageDetailId") stageDetailId: String,
        @Query("testPaperId") testPaperId: String,
    ): Observable<Response<TestInfoBean.Data>>

    @GET("exam/v2/paper/get")
    fun getExamPagerListInfo(
        @Query("testPaperId") pagerId: String,
    ): Observable<Response<HttpTestPageBean.Data>>

    @GET("exam/v2/paper/one")
    fun getPagerListInfo(
        @Query("testPaperId") pagerId: String,
    ): Observable<Response<List<QuestionListBean>>>

    @GET("exam/v2/record/list")
    fun getExamResultListInfo(
        @Query("examId") examId: String,
        @Query("stageDetailId") stageDetailId: String,
        @Query("examPaperId") examPaperId: String,
    ): Observable<Response<ExamResultWrapper>>

    /**
     * pagerId goes out as testPaperId and examId as examPaperId.
     */
    @GET("exam/v2/paper/analysis")
    fun getPaperAnalysis(
        @Query("testPaperId") pagerId: String,
        @Query("examPaperId") examId: String,
        @Query("stageDetailId") stageDetailId: String,
        @Query("number") number: String,
    ): Observable<Response<HttpExciseTestPageBean.Data>>

    @GET("exam/v2/win/result")
    fun queryScoreInfo(): Observable<Response<ScoreInfo>>

    @GET("exam/v2/win/cert")
    fun loadAwardCertificate(): Call<ResponseBody>

    /**
     * Uses the same raw-body Call pattern as loadAwardCertificate.
     */
    @GET("exam/v2/student/off")
    fun loadAdmissionInfo(): Call<ResponseBody>

    @GET("user/coupon/list")
    fun getMyCardList(): Observable<Response<List<MyCardItemInfo>>>

    /**
     * testPaperId is nullable, and when it is null the key is left out of the query.
     */
    @GET("exercise/classificationThree/testpaper/canview")
    fun loadAreaOrderInfo(
        @Query("testPaperId") testPaperId: String?
    ): Observable<Response<AreaOrderInfo>>
}
