/*
 * Loads TestInfoBean details by id through getDateByFunction; the exercise path builds a query map
 * first, and the paper path uses callRequest with a Data callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.TestInfoBean

class TestInfoModel : BaseMvpModel<IMainRequest>() {
    fun gettestpagedetail(toString: String,myCallBack: MyCallBack<TestInfoBean>){
        getDateByFunction(myCallBack){
            this.getTestDetail(toString)
        }
    }

    fun getHomeWorkDetail(toString:String,myCallBack:MyCallBack<TestInfoBean>){
        getDateByFunction(myCallBack){
            this.getHomeWorkDetail(toString)
        }
    }

    fun getExerciseDetail(id:String?,peperId:String?,myCallBack: MyCallBack<TestInfoBean>){
        // Only non-empty values go in, so two null or empty inputs send an empty map; the block
        // captures this finished map.
        val params = mutableMapOf<String,String>()
        if(!id.isNullOrEmpty())
        params["id"] = id
        if(!peperId.isNullOrEmpty())
        params["paperId"] = peperId

        getDateByFunction(myCallBack){
            this.getExerciseDetail(params)
        }
    }

    fun getDetailInfo(id:String,stageDetailId:String,pagerId:String,callBack:MyCallBack<TestInfoBean.Data>){
        callRequest(callBack){
            this.getPagerDetailInfo(id,stageDetailId,pagerId)
        }
    }

}
