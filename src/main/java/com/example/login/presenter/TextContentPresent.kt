/*
 * Fetches a text entry for a given title through TextContentModel and hands the first entry's text
 * to the attached TextContentView.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.TextContentBean
import com.example.login.model.TextContentModel
import com.example.login.view.TextContentView

class TextContentPresent : BaseMvpPresenter<TextContentView>() {
    private val completeModel = TextContentModel()
    fun getTextContent(title: String) {
        completeModel.queryTextContent(title, object : MyCallBack<TextContentBean>() {

            override fun success(data: TextContentBean?) {
                // Text is shown only when the response is non-null, its code is 200 and the list
                // has entries. With three entries, only the first one's contentText is shown. Any
                // other response leaves the view unchanged.
                if (data != null && data.code == 200 && data.data.list.isNotEmpty()) {
                    mvpView?.showText(data.data.list[0].contentText)
                }
            }
            override fun fail(e: ApiException) {
               mvpView
            }
        })
    }

}
