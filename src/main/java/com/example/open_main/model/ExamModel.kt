/*
 * Fetches exam data through the IMainRequest interface and reports each result to a MyCallBack.
 * Most methods pass a lambda that picks one request method to the base-class helpers
 * getDateByFunction or callRequest, which hand it the request interface as it. The two download
 * methods instead enqueue a Retrofit call on iRequest themselves, accept the body only when it is
 * a PDF, and pass its byte stream on.
 */
package com.example.open_main.model

import com.example.common.MyApplication
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.ExamBean
import com.example.open_main.bean.ExamItemInfo
import com.example.open_main.bean.LogOutBean
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExamModel : BaseMvpModel<IMainRequest>() {

    fun logout(myCallBack: MyCallBack<LogOutBean>) {
        getDateByFunction(myCallBack) {
            it.logout()
        }
    }

    /**
     * desc: 考试信息列表
     */
    fun getexamlist(myCallBack: MyCallBack<ExamBean>) {
        getDateByFunction(myCallBack) {
            // The stored student id is converted to Long before it is sent with the request.
            it.getexamlist(MyApplication.getStudentId().toLong())
        }
    }

    /**
     * desc: 获取banner
     */
    fun getbannerlist(type: String, myCallBack: MyCallBack<BannerBean>) {
        getDateByFunction(myCallBack) {
            it.getbannerlist(type)
        }
    }

    /**
     * Uses callRequest rather than getDateByFunction, so the callback receives a plain list of
     * ExamItemInfo instead of a wrapper bean.
     */
    fun getExamNewListInfo(callBack: MyCallBack<List<ExamItemInfo>>) {
        callRequest(callBack) {
            it.getExamNewListInfo()
        }
    }

    fun loadAdmissionInfo(callBack: MyCallBack<InputStream>) {
        // enqueue returns at once and the result arrives later in onResponse or onFailure; every
        // path then calls exactly one of callBack.fail or callBack.success.
        iRequest.loadAdmissionInfo()
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody?>, response: Response<ResponseBody>
                ) {

                    // A body typed application/pdf gives subtype "pdf"; a missing body, as
                    // Retrofit gives for non-2xx responses, or a missing content type yields null
                    // and fails with code "100".
                    var type = response.body()?.contentType()?.subtype
                    if (type != "pdf") {
                        callBack.fail(ApiException("100", "接口调用失败"))
                    } else {
                        // The stream is passed on unread, so the callback must consume and close
                        // it to release the response.
                        val inputStream = response.body()?.byteStream()
                        if (inputStream == null) {
                            callBack.fail(ApiException("100", "接口调用失败"))
                        } else {
                            callBack.success(inputStream)
                        }
                    }

                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    // A null exception message becomes the text "null" here.
                    callBack.fail(ApiException("100", t.message.toString()))
                }
            })
    }

    /**
     * Same flow as loadAdmissionInfo, differing only in the request it enqueues.
     */
    fun loadAwardCertificate(callBack: MyCallBack<InputStream>) {
        iRequest.loadAwardCertificate()
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody?>, response: Response<ResponseBody>
                ) {

                    var type = response.body()?.contentType()?.subtype
                    if (type != "pdf") {
                        callBack.fail(ApiException("100", "接口调用失败"))
                    } else {
                        val inputStream = response.body()?.byteStream()
                        if (inputStream == null) {
                            callBack.fail(ApiException("100", "接口调用失败"))
                        } else {
                            callBack.success(inputStream)
                        }
                    }

                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    callBack.fail(ApiException("100", t.message.toString()))
                }
            })
    }

}
