/*
 * Wraps feedback calls on ISettingsRequest. commitFeedback sends the text with an image path,
 * while uploadimg first packs a File into a multipart part and then runs the request through
 * getDateByFunction, which receives the caller's MyCallBack. ICallback declares hooks for commit,
 * upload, success and failure.
 */
package com.example.open_main.model

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ISettingsRequest
import com.example.open_main.bean.FeedbackBean
import com.example.open_main.bean.json.UploadBean
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackModel : BaseMvpModel<ISettingsRequest>() {

    fun commitFeedback(content:String,imgPath:String,myCallback: MyCallBack<FeedbackBean>) {
        getDateByFunction(myCallback){it.commitFeedback(content,imgPath)}
    }
    fun uploadimg(file: File, myCallBack:MyCallBack<UploadBean>) {
        // The file body and the description part are both typed multipart/form-data, and
        // toMediaTypeOrNull returns null instead of throwing on a malformed type string.
        var requestFile: RequestBody =  RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The form field is named "file" and uses the file's own name as its filename.
        var body: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.getName(), requestFile)
        var description: RequestBody  =  RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "This is a description")
        getDateByFunction(myCallBack){iRequest.unloadimg(description,body)}
    }

    interface ICallback {
        fun commit()
        fun onCommitSuccess()
        fun onCommitFailed()
        fun onUploadFailed()
        fun onUploadSuccess(result: UploadBean)

    }
}
