/*
 * Runs the feedback screen's two network steps through one FeedbackModel: uploadimg sends the
 * picked image file and hands the response's data to the view, and submitFeedback posts the text
 * with an image URL and then closes the page. Both callbacks check mvpView for null, so no view
 * call happens once the view is gone. Both fail handlers are empty.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.FeedbackBean
import com.example.open_main.bean.json.UploadBean
import com.example.open_main.model.FeedbackModel
import com.example.open_main.view.FeedbackView
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class FeedBackPresenter : BaseMvpPresenter<FeedbackView>() {
    private var feedbackModel = FeedbackModel()

    fun uploadimg(localMedia: LocalMedia?) {
        // The argument must be non-null. realPath is used unless it is null or empty, in which
        // case path is used instead.
        var path = if (localMedia!!.getRealPath().isNullOrEmpty()) {
            localMedia.path
        } else {
            localMedia.realPath
        }

        feedbackModel.uploadimg(File(path), object : MyCallBack<UploadBean?>() {
            override fun success(data: UploadBean?) {
                data?.let {
                    mvpView?.showuserico(it.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun submitFeedback(content: String, imageUrl: String) {
        feedbackModel.commitFeedback(content, imageUrl, object : MyCallBack<FeedbackBean>() {
            override fun success(data: FeedbackBean?) {
                // The page closes whenever success fires, even if data is null, because no code or
                // body check is made here.
                mvpView?.closePage()
            }

            override fun fail(e: ApiException) {
            }
        })

    }
}
