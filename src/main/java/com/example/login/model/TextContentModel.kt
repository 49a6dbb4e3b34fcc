/*
 * Fetches text content by title, passing the title to queryTextContent through the inherited
 * getDateByFunction, which reports the TextContentBean through dataCall.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.TextContentBean

class TextContentModel : BaseMvpModel<ILoginRequest>() {
    fun queryTextContent(title: String, dataCall: MyCallBack<TextContentBean>) {
        getDateByFunction(dataCall){
            queryTextContent(title)
        }
    }
}
