/*
 * Declares the callbacks a test screen implements for question lists, messages, saving and exit.
 * Members with empty bodies are optional defaults, so implementers must override only showpage,
 * showMsg, exit, jumptoSuccessPage and jumpToHomeWorkSuccess.
 */
package com.example.open_main.view

import com.example.common.bean.QuestionListBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseMvpView
import com.example.open_main.bean.SaveTestPaperBean

interface TestMainView : BaseMvpView {
    fun showpage(mutableList: MutableList<QuestionListBean>)

    fun showMsg(msg: String)
    //结束页面
    fun finishPage(){}

    fun exit()

    fun jumptoSuccessPage(data: SaveTestPaperBean)

    fun deleteSeletitem(testQuestionOneId:String){}

    fun startDownLoadAudio(list: MutableList<QuestionListBean>){}

    fun tokenLoadSuccess(info: TestQuestionThreeVO?, token: String?){}

    fun jumpToHomeWorkSuccess()

    fun examSubmitSuccess(){}

}
