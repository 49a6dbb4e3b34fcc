/*
 * Builds query maps for rank-list and self-rank requests and sends each one through
 * getDateByFunction, whose lambda receives the IMainRequest service. Each request has two
 * overloads. One overload adds a testQuestionOneId filter, and the other adds an optional
 * topicType taken from a vararg. Empty string arguments are left out of the map instead of being
 * sent blank.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.RankListBean
import com.example.open_main.bean.SelfRankBean

class RankListModel:BaseMvpModel<IMainRequest>(){

    //获取排行榜(传classificationFourId)
    fun getRankList(paperId:String,classificationFourId:String,
                    page:Int,pageSize:Int,myCallBack: MyCallBack<RankListBean>,vararg type:Int){
        // LinkedHashMap keeps insertion order, so pageIndex and pageSize are always the first
        // entries.
        val map = LinkedHashMap<String, String>()
        map["pageIndex"]=page.toString()
        map["pageSize"]=pageSize.toString()
        if(paperId.isNotEmpty()){
            map["paperId"]=paperId
        }
        if(classificationFourId.isNotEmpty()){
            map["classificationFourId"]=classificationFourId
        }
        // Only the first vararg value is used. Calling with no type omits topicType, while
        // getRankList(p, c, 1, 20, cb, 3, 5) sends topicType=3.
        if(type.isNotEmpty()){
            map["topicType"]=type[0].toString()
        }

        this.getDateByFunction(myCallBack){
            it.getRankPageList(map)
        }
    }

    //获取排行榜(传testQuestionOneId)
    fun getRankList(paperId:String,classificationFourId:String,
                    page:Int,pageSize:Int,testQuestionOneId:String,myCallBack: MyCallBack<RankListBean>){
        // Uses the same paging keys as the other overload, but a non-empty testQuestionOneId takes
        // the place of topicType.
        val map = LinkedHashMap<String, String>()
        map["pageIndex"]=page.toString()
        map["pageSize"]=pageSize.toString()
        if(paperId.isNotEmpty()){
            map["paperId"]=paperId
        }
        if(classificationFourId.isNotEmpty()){
            map["classificationFourId"]=classificationFourId
        }
        if (testQuestionOneId.isNotEmpty()){
            map["testQuestionOneId"]=testQuestionOneId
        }
        this.getDateByFunction(myCallBack){
            // Both getRankList overloads call the same getRankPageList request and differ only in
            // the map contents.
            it.getRankPageList(map)
        }
    }

    //获取自己的排名(传testQuestionOneId)
    fun getSelfRank(paperId:String,classificationFourId:String,
                    testQuestionOneId:String,myCallBack: MyCallBack<SelfRankBean>){
        // No paging keys are added here, so if all three ids are empty the map is sent empty.
        val map = LinkedHashMap<String, String>()
        if(paperId.isNotEmpty()){
            map["paperId"]=paperId
        }
        if(classificationFourId.isNotEmpty()){
            map["classificationFourId"]=classificationFourId
        }
        if(testQuestionOneId.isNotEmpty()){
            map["testQuestionOneId"]=testQuestionOneId
        }

        this.getDateByFunction(myCallBack){
            it.getSelfRank(map)
        }
    }



    //获取自己的排名(传classificationFourId)
    fun getSelfRank(paperId: String, classificationFourId: String,myCallBack: MyCallBack<SelfRankBean>,vararg type:Int){
        val map = LinkedHashMap<String, String>()
        if(paperId.isNotEmpty()){
            map["paperId"]=paperId
        }
        if(classificationFourId.isNotEmpty()){
            map["classificationFourId"]=classificationFourId
        }
        // As in getRankList, any type values after the first are ignored.
        if(type.isNotEmpty()){
            map["topicType"]=type[0].toString()
        }

        this.getDateByFunction(myCallBack){
            it.getSelfRank(map)
        }
    }
}
