/*
 * Wraps the main-module request interface in model methods that load paper contents and submit
 * answers, with each method handing its callback and a lambda to a helper inherited from
 * BaseMvpModel. Inside each lambda, `it` is the IMainRequest instance, and the value the lambda
 * produces is the request passed back to that helper. Read methods pass a paper or question id
 * straight through as a string. Submit methods first serialize a bean with Gson into a JSON
 * request body. Most methods go through getDateByFunction, while the last four go through
 * callRequest, and none of them keeps state between calls.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.bean.HttpTestPageBean
import com.example.common.bean.QuestionListBean
import com.example.common.bean.ResultBean
import com.example.common.bean.WrongHttpTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.http.NetworkManager
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.DeleteWrongListBean
import com.example.open_main.bean.SaveHomeWorkBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SubmitExamBean
import com.example.open_main.bean.SubmitPaperBean
import com.example.open_main.bean.SubmitWriteExamBean
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class TestMainModel : BaseMvpModel<IMainRequest>() {

    /**
     * Submits a finished test paper by serializing CommitTestPaperBean to JSON and posting it
     * through saveTestPaper, with the reply typed as SaveTestPaperBean.
     */
    fun saveTestPaper(commitTestPaperBean: CommitTestPaperBean , myCallBack: MyCallBack<SaveTestPaperBean>){
        getDateByFunction(myCallBack){
            NetworkManager.instance()
            val strEntity = Gson().toJson(commitTestPaperBean)
            // The media type string is a fixed literal, so toMediaTypeOrNull parses it to a
            // non-null type, and the JSON text is encoded as UTF-8 per the charset it names.
            val body = RequestBody.create( "application/json;charset=UTF-8".toMediaTypeOrNull() , strEntity)
            return@getDateByFunction it.saveTestPaper(body)
        }
    }


    /**
     * This overload shares its name with the one above, and Kotlin picks between them at compile
     * time from the argument's static type: a SaveHomeWorkBean goes to saveHomeWorkTestPaper and
     * is answered with a ResultBean.
     */
    fun saveTestPaper(commitTestPaperBean: SaveHomeWorkBean , myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack){
            NetworkManager.instance()
            val strEntity = Gson().toJson(commitTestPaperBean)
            val body = RequestBody.create( "application/json;charset=UTF-8".toMediaTypeOrNull() , strEntity)
            return@getDateByFunction it.saveHomeWorkTestPaper(body)
        }
    }

    /**
     * Exam submissions follow the same JSON-body path but post a SubmitExamBean to saveExamPaper
     * and expect a SubmitPaperBean back.
     */
    fun saveExamPaper(commitTestPaperBean: SubmitExamBean , myCallBack: MyCallBack<SubmitPaperBean>){
        getDateByFunction(myCallBack){
            NetworkManager.instance()
            val strEntity = Gson().toJson(commitTestPaperBean)
            val body = RequestBody.create( "application/json;charset=UTF-8".toMediaTypeOrNull() , strEntity)
            return@getDateByFunction it.saveExamPaper(body)
        }
    }


    /**
     * The id string is forwarded unchanged, so an empty or blank id reaches the request as is.
     */
    fun deletePaperTwoList(testQuestionOneId: String , myCallBack: MyCallBack<DeleteWrongListBean>){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.deletePaperTwoList(testQuestionOneId)
        }
    }

    /**
     * The Long id becomes its decimal string before the call, so 1024L is sent as "1024"; the
     * content fetchers below convert their Long ids the same way.
     */
    fun papercontent(longExtra: Long , myCallBack: MyCallBack<HttpExciseTestPageBean>){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.testPaperContent(longExtra.toString())
        }
    }
    fun homeWorkTestPaperContent(longExtra: String , myCallBack: MyCallBack<HttpTestPageBean>){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.homeWorkTestPaperContent(longExtra.toString())
        }
    }


    fun manMachinecontent(longExtra: Long , myCallBack: MyCallBack<HttpTestPageBean>){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.manMachinePaperContent(longExtra.toString())
        }
    }

    fun homeWorkManMachinePaperContent(longExtra: Long , myCallBack: MyCallBack<HttpTestPageBean>){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.homeWorkManMachinePaperContent(longExtra.toString())
        }
    }

    
    fun examPaperContent(longExtra: Long , myCallBack: MyCallBack<HttpTestPageBean>){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.examPaperContent(longExtra.toString())
        }
    }

    
    /**
     * Wrong-answer paper content uses its own response type, WrongHttpTestPageBean, rather than
     * HttpTestPageBean.
     */
    fun wrongTestPaperContent(longExtra: Long , myCallBack: MyCallBack<WrongHttpTestPageBean>){
        getDateByFunction(myCallBack){
            return@getDateByFunction it.wrongTestPaperContent(longExtra.toString())
        }
    }

    /**
     * 模考 获取试卷内容列表
     */
    fun getPagerListInfo(paperId : String , callBack: MyCallBack<List<QuestionListBean>>) {
        // With callRequest the lambda has no labeled return, and its last expression is the
        // request handed over.
        callRequest(callBack) {
            it.getPagerListInfo(paperId)
        }
    }

    /**
     * 上传token
     */
    fun getUploadToken(callBack: MyCallBack<String>) {
        callRequest(callBack) {
            it.getUploadToken()
        }
    }

    /**
     * 机考- 口语 -写作、口语试题、报告
     */
    fun getExamPagerListInfo(paperId: String, callBack: MyCallBack<HttpTestPageBean.Data>) {
        callRequest(callBack){
            it.getExamPagerListInfo(paperId)
        }
    }

    /**
     * 机考- 口语 -写作、口语提交
     */
    fun commitExamPager(commitTestPaperBean : SubmitWriteExamBean, myCallBack: MyCallBack<String>){
        callRequest(myCallBack){
            NetworkManager.instance()
            val strEntity = Gson().toJson(commitTestPaperBean)
            val body = RequestBody.create( "application/json;charset=UTF-8".toMediaTypeOrNull() , strEntity)
            // The request built from the serialized SubmitWriteExamBean is the lambda's final
            // expression, so it is what callRequest receives.
            it.commitExamPager(body)
        }
    }
}
