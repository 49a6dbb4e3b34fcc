/*
 * Handles the test paper and question endpoints of IMainRequest. Saving a paper posts the
 * CommitTestPaperBean as JSON, while both lookups pass a question id straight through. Every
 * method delegates to the inherited getDateByFunction with its callback and a lambda that receives
 * the request interface.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.common.core.http.NetworkManager
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.CommitTestPaperBean
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SmallQuestionBean
import com.example.open_main.bean.SmallQuestionInfo
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class PlayArticleModel : BaseMvpModel<IMainRequest>() {
    fun saveTestPaper(commitTestPaperBean: CommitTestPaperBean, myCallBack: MyCallBack<SaveTestPaperBean>) {
        getDateByFunction(myCallBack) {
            NetworkManager.instance()
            val gson = Gson()
            // Gson turns the committed paper into JSON text, which is sent as a UTF-8 JSON body.
            val strRequestBody = gson.toJson(commitTestPaperBean)
            val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                strRequestBody
            )
            it.saveTestPaper(requestBody)
        }
    }
    fun getSmallQuestion(id: String, myCallBack: MyCallBack<SmallQuestionBean>) {
        getDateByFunction(myCallBack) { it.getSmallQuestion(id) }
    }
    /**
     * Takes the same id string as getSmallQuestion but calls getSmallQuestionListInfo and yields a
     * SmallQuestionInfo instead of a SmallQuestionBean.
     */
    fun getSmallListInfo(id: String,callBack: MyCallBack<SmallQuestionInfo>){
        this.getDateByFunction(callBack){it.getSmallQuestionListInfo(id)}
    }

}
