/*
 * Fetches analysis for tests, homework and papers; the first two give a whole
 * HttpExciseTestPageBean via getDateByFunction, while the paper path uses callRequest with a
 * callback typed to the nested Data.
 */
package com.example.open_main.model

import com.example.common.bean.HttpExciseTestPageBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.ExamResultInfo

class TestAnalysisModel: BaseMvpModel<IMainRequest>() {

    fun getTestAnalysis(classificationFourId: String, number: String, paperId: String, myCallBack: MyCallBack<HttpExciseTestPageBean>){
        getDateByFunction(myCallBack){
            this.getTestAnalysis(classificationFourId,number,paperId)
        }
    }

    fun getHomeWorkTestAnalysis(assignClassesId: String, myCallBack: MyCallBack<HttpExciseTestPageBean>){
        getDateByFunction(myCallBack){
            this.getHomeWorkAnalysis(assignClassesId)
        }
    }

    fun getPaperAnalysis(info: ExamResultInfo?,callBack:MyCallBack<HttpExciseTestPageBean.Data>){
        callRequest(callBack){
            // Null info or null fields fall back to empty strings and number to "0", so a null
            // info sends ("", "", "", "0").
            val testPaperId:String = info?.testPaperId?:""
            // examPaperId is converted with toString after the fallback, so its declared type need
            // not be String.
            val examPaperId:String = (info?.examPaperId?:"").toString()
            val stageDetailId:String = info?.stageDetailId?:""
            val number:String = info?.number?:"0"
            this.getPaperAnalysis(testPaperId,examPaperId,stageDetailId,number)
        }
    }
}
