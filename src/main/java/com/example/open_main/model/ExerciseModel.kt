/*
 * Wraps the exercise and reading endpoints of IMainRequest as callback-style methods. Each method
 * gives one of two inherited helpers, getDateByFunction or callRequest, the caller's MyCallBack
 * and a lambda that receives the IMainRequest instance and returns one endpoint call. The helper
 * decides how that call runs and how its result reaches the callback. The methods keep no state of
 * their own, so they can be called in any order. getDateByFunction serves whole-bean responses,
 * and callRequest serves the List, nested Data and Record responses.
 */
package com.example.open_main.model

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.CompetListenInfo
import com.example.open_main.bean.ExerciseTypeBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.Record
import com.example.open_main.bean.StateTypeInfo
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.UnitItemInfo

import retrofit2.http.Query

/**
 * The type argument IMainRequest fixes the receiver type that t or it has in every lambda below.
 */
class ExerciseModel :BaseMvpModel<IMainRequest>(){

    fun getcitylist(myCallBack: MyCallBack<AreaListBean>){
        getDateByFunction(myCallBack) {
            t -> t.getarealist()
        }
    }

    /**
     * testPaperId is nullable but is forced with !!, so a null id throws NullPointerException when
     * the lambda is evaluated, and no request is sent. The page values are passed on as strings,
     * unchanged.
     */
    fun getBigQuestion(testPaperId: String?, @Query("pageIndex") pageIndex: String, @Query("pageSize") pageSize: String
     ,myCallBack: MyCallBack<BigQuestionBean>){
        getDateByFunction(myCallBack) { iMainRequest ->
            iMainRequest.getBigQuestion(testPaperId!!, pageIndex, pageSize)
        }
    }
    fun gettype(myCallBack: MyCallBack<ExerciseTypeBean>){
        getDateByFunction(myCallBack) {
                t -> t.getexerciseType()
        }
    }

    fun getRead(id:String,myCallBack: MyCallBack<GetReadBean>){
        getDateByFunction(myCallBack) {
                t -> t.getRead(id)
        }
    }

    fun getgradelist(myCallBack: MyCallBack<GradeBean>){
        getDateByFunction(myCallBack) {
                t -> t.getgradelist()
        }
    }

    fun getFiltrate(myCallBack: MyCallBack<TeachBean>){
        getDateByFunction(myCallBack) {
                t -> t.getFiltrate()
        }
    }

    /**
     * Reads the getteachedit endpoint and shares the TeachBean result type with getFiltrate.
     */
    fun getteachlist(myCallBack: MyCallBack<TeachBean>){
        getDateByFunction(myCallBack) {
                t -> t.getteachedit()
        }
    }

    /**
     * All eight filters go to getbooklist by position in this same order, so swapping two string
     * arguments at the call site still compiles but sends the wrong filter.
     */
    fun getlistdata(teachingEditionId: String, gradeId: String, typeId: String, filtrateId: String,
                    pageIndex: String, pageSize: String, cityId: String, showDate: String
                    ,myCallBack: MyCallBack<BookListBean>){
        getDateByFunction(myCallBack) {
                t -> t.getbooklist(teachingEditionId, gradeId, typeId, filtrateId, pageIndex, pageSize, cityId, showDate)
        }
    }

    fun getUnitListInfo(myCallBack: MyCallBack<List<UnitItemInfo>>){
       callRequest(myCallBack) {
           it.getUnitListInfo()
       }
    }

    /**
     * Has the same result type as getUnitListInfo but reads getContentTypes.
     */
    fun getContentType(myCallBack: MyCallBack<List<UnitItemInfo>>){
        callRequest(myCallBack) {
            it.getContentTypes()
        }
    }

    /**
     * Same as getlistdata plus contestType and semesterId, which may be null and are then passed
     * on as null.
     */
    fun getNewListData(teachingEditionId: String, gradeId: String, typeId: String, filtrateId: String,
                    pageIndex: String, pageSize: String, cityId: String, showDate: String, contestType: String?,semesterId :String?  ,myCallBack: MyCallBack<BookListBean>){
        getDateByFunction(myCallBack) {
            t -> t.getNewBookList(teachingEditionId, gradeId, typeId, filtrateId, pageIndex, pageSize, cityId, showDate,contestType,semesterId)
        }
    }

    fun loadStageTypes(callBack: MyCallBack<List<StateTypeInfo>>){
        callRequest(callBack){ t->
            t.getStateTypeListInfo()
        }
    }

    fun loadKeWaiReadTypeListInfo(id:Int,callBack: MyCallBack<BookListBean.Data>){
        callRequest(callBack) { t->
            t.loadKeWaiReadTypeListInfo(id)
        }
    }

    fun loadEnglishTypeListInfo(id: Int,callBack: MyCallBack<BookListBean.Data>){
        callRequest(callBack){t->
            t.loadEnglishTypeListInfo(id)
        }
    }

    /**
     * id and page are Ints here, unlike the string paging of getBigQuestion.
     */
    fun loadReadListInfo(id:Int,page:Int,callBack: MyCallBack<BigQuestionBean.Data>){
        callRequest(callBack){t->
            t.loadReadListInfo(id, page)
        }
    }

    fun loadEnglishListInfo(id:Int,page:Int,callBack: MyCallBack<BigQuestionBean.Data>){
        callRequest(callBack){t->
            t.loadEnglishListInfo(id, page)
        }
    }

    fun loadListenerListInfo(callBack: MyCallBack<List<CompetListenInfo>>){
        callRequest(callBack){ t->
            t.loadListenerListInfo()
        }
    }

    /**
     * Takes a single id, and the callback receives one Record rather than a list.
     */
    fun loadRaceListenerListInfo( id:Int,callBack: MyCallBack<Record>){
        callRequest(callBack){ t->
            t.loadRaceListenerListInfo(id)
        }
    }

}
