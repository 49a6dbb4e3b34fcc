/*
 * Feeds the practice list screen with filter options from ExerciseModel. Each option list reaches
 * ExerciseView with an integer tag naming its slot: 0 for grades, 1 for teaching editions, 2 for
 * sort types and 3 for semesters. The year options are built locally, with no request. getlistdata
 * turns the chosen filters into one book-list request. Unit lists fall back to five built-in
 * entries when the server sends none or fails, and both gettypelist and loadContentType fill tag 2
 * of showsorttype.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BookListBean
import com.example.open_main.bean.Dautm
import com.example.open_main.bean.ExerciseTypeBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.UnitItemInfo
import com.example.open_main.model.ExerciseModel
import com.example.open_main.view.ExerciseView

class ExercisePresent: BaseMvpPresenter<ExerciseView>() {
    private var exerciseModel = ExerciseModel()

    fun getcitylist(){
        exerciseModel.getcitylist(object :MyCallBack<AreaListBean>(){
            override fun success(data: AreaListBean?) {
                if (data!=null){
                    mvpView?.showcitylist(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getRead(id:String){
        exerciseModel.getRead(id,object :MyCallBack<GetReadBean>(){
            override fun success(data: GetReadBean?) {
                if (data!=null&&data.code == 200){
                    mvpView?.showReadInfo(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun refresh() {
    }

    fun loadmore() {
    }

   fun initnav(){
       exerciseModel.gettype(object :MyCallBack<ExerciseTypeBean>(){
           override fun success(data: ExerciseTypeBean?) {
               if (data!=null){
                   mvpView?.showlist(data.data)
               }

           }

           override fun fail(e: ApiException) {

           }

       })
   }

    fun getgradelist(){
        exerciseModel.getgradelist(object :MyCallBack<GradeBean>(){
            override fun success(data: GradeBean?) {
                if (data!=null){
                    mvpView?.showgradepop(0,data)
                }

            }

            override fun fail(e: ApiException) {
                Log.d("sss",e.toString())
            }

        })
    }

    fun getteachlist(){
        exerciseModel.getteachlist(object :MyCallBack<TeachBean>(){
            override fun success(data: TeachBean?) {
                if (data!=null){
                    mvpView?.showteachpop(1,data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /** The semesters (上册, 下册), for the practice tab's filter (tag 3 of showsorttype). */
    fun getsemesterlist() {
        // Reads the same unit list as loadUnitListInfo, but keeps the server's order and has no
        // fallback. Each entry becomes a Dautm whose Int id is widened to Long, and a null
        // typeName becomes an empty name. A null reply shows nothing.
        exerciseModel.getUnitListInfo(object : MyCallBack<List<UnitItemInfo>>() {
            override fun success(data: List<UnitItemInfo>?) {
                data?.let { mvpView?.showsorttype(3, TeachBean(msg = "", code = "", data = it.map { s -> Dautm(id = s.id.toLong(), name = s.typeName ?: "") }.toMutableList())) }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun gettypelist(){
        exerciseModel.getFiltrate(object :MyCallBack<TeachBean>(){
            override fun success(data: TeachBean?) {
                if (data!=null){
                    mvpView?.showsorttype(2,data)

                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getlistdata(
        teachingEditionId:String,
        gradeId:String,
        typeId:String,
        filtrateId:String,
        pageIndex:String,
        pageSize:String,
        contestType:String?,
        semesterId:String?,
        vararg cityId:String
        ){
        // Only the first two vararg values are read, and any extra ones are ignored. With no
        // values the city is empty. A county is sent only when a second value is non-empty, so
        // ("A") and ("A", "") both send city A with an empty county.
        val city = if (cityId.isEmpty()){
            ""
        } else {
            cityId[0]
        }
        // "不限" means no county filter
        val county = if (cityId.size > 1 && cityId[1].isNotEmpty() && cityId[1] != "不限"){
            cityId[1]
        } else {
            ""
        }
        exerciseModel.getNewListData(teachingEditionId,gradeId,typeId,filtrateId,pageIndex,pageSize,city,county,contestType,semesterId,object :MyCallBack<BookListBean>(){
            // A reply with code 200 shows its page of books, and any other code shows the server's
            // msg as an error.
            override fun success(data: BookListBean?) {
                if (data!=null){
                    if (data.code==200){
                        mvpView?.showbooklist(data.data.list)
                    } else {
                        mvpView?.showerr(data.msg)
                    }
                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss",e.toString())
            }

        })
    }

    /**
     * The range 1999..2050 is inclusive, so the view gets 52 unselected entries whose paperName is
     * the year, under the given tag.
     */
    fun getTimeList(tag:Int = 2){
       val list = ArrayList<Dautm>()
        for ( i in 1999..2050) {
            list.add(Dautm(
                isselect = false,
                paperName = i.toString())
            )

        }
        mvpView?.showTimetype(tag,list)
    }

    /**
     * The list sent on success is never empty, because a null or empty reply is replaced by the
     * defaults before sorting by sort ascending. That guarantee is what lets first() always find
     * an entry to flag as selected. On failure the defaults go out as built, with no entry
     * selected.
     */
    fun loadUnitListInfo() {
        exerciseModel.getUnitListInfo(object : MyCallBack<List<UnitItemInfo>>() {
            override fun success(data: List<UnitItemInfo>?) {
                val unitList = if (data.isNullOrEmpty()) {
                    getDefaultUnitListInfo()
                } else {
                    data
                }
                val sortedList = unitList
                    .sortedBy { it.sort }
                    .apply {
                        // sortedBy returns a new list that holds the same items, so this flag is
                        // set on the objects from the reply or the defaults themselves.
                        first().apply { isSelected = true  }
                    }
                mvpView?.unitListLoadSuccess(sortedList)
            }

            override fun fail(e: ApiException) {
                mvpView?.unitListLoadSuccess(getDefaultUnitListInfo())
            }

        })
    }

    fun loadContentType() {
        exerciseModel.getContentType(object : MyCallBack<List<UnitItemInfo>>() {
            override fun success(data: List<UnitItemInfo>?) {
                // A null list gives no callback at all; the wrapping TeachBean has an empty code and
                // message because only its list is read for sort types.
                data?.sortedBy { it.sort }
                    ?.let {
                        TeachBean(
                            msg = "",
                            code = "",
                            data = convertTo(it).toMutableList()
                        )
                    }?.apply {
                        mvpView?.showsorttype(2,this)
                    }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Each item's id becomes contentType, and its typeName fills both name and paperName. A null
     * typeName gives empty strings.
     */
    private fun convertTo(data: List<UnitItemInfo>): List<Dautm> {
        return data.map {
            Dautm(
                contentType = it.id,
                name = it.typeName ?: "",
                paperName = it.typeName ?: ""
            )
        }
    }

    /**
     * A fresh list is built on each call, so flagging one entry as selected never carries into a
     * later fallback. The sort values run 1, 2, 3, 5, 4, so after sortBy the entry with id 5 comes
     * before the one with id 4. The size check always passes here, because five entries are added.
     */
    private fun getDefaultUnitListInfo(): List<UnitItemInfo> {
        return arrayListOf<UnitItemInfo>().apply {
           add(UnitItemInfo(
               isSelected = false,
               id = 1,
               typeName = "期中",
               sort = 1
           ))
            add(UnitItemInfo(
                isSelected = false,
                id = 2,
                typeName = "期末",
                sort = 2
            ))
            add(UnitItemInfo(
                isSelected = false,
                id = 3,
                typeName = "模拟",
                sort = 3
            ))
            add(UnitItemInfo(
                isSelected = false,
                id = 4,
                typeName = "真题",
                sort = 5
            ))
            add(UnitItemInfo(
                isSelected = false,
                id = 5,
                typeName = "单元",
                sort = 4
            ))
            if (size > 1){
                sortBy { it.sort }
            }
        }
    }
}
