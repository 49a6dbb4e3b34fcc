/*
 * Backs a search screen: it gives the view a fixed list of five type entries, runs paged searches
 * through SertchHistoryModel, and keeps searched keywords as SertchBean records in the shared
 * ObjectBox store. sertchlist may store the keyword before it forwards the results.
 * inithistorylist and clearhistorylist read and delete stored keywords filtered by keyType. All
 * view updates go through mvpView?, so they are skipped when no view is attached.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.SertchBean
import com.example.common.bean.SertchBean_
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.ObjectBox
import com.example.open_main.bean.AllSearchBean
import com.example.open_main.bean.Dautm
import com.example.open_main.model.SertchHistoryModel
import com.example.open_main.view.AllSertchView

class AllSertchPresent : BaseMvpPresenter<AllSertchView>() {
    private val sertchHistoryModel: SertchHistoryModel=SertchHistoryModel()


    fun showList() {
        // The five entries differ only in their label and in the twelfth argument, which runs 1 to
        // 5 in list order; every other field is zero, false or null.
        val typeList = arrayListOf<Dautm>()
        typeList.add(Dautm(0,0,0,0,0,false,null,null,null,"全部",null,1,null
            ,null,null,null,null,null,null,null,null,null,null,null,null,null,null))
        typeList.add(Dautm(0,0,0,0,0,false,null,null,null,"教材",null,2,null
            ,null,null,null,null,null,null,null,null,null,null,null,null,null,null))
        typeList.add(Dautm(0,0,0,0,0,false,null,null,null,"考试",null,3,null
            ,null,null,null,null,null,null,null,null,null,null,null,null,null,null))
        typeList.add(Dautm(0,0,0,0,0,false,null,null,null,"视频微课",null,4,null
            ,null,null,null,null,null,null,null,null,null,null,null,null,null,null))
        typeList.add(Dautm(0,0,0,0,0,false,null,null,null,"新手教程",null,5,null
            ,null,null,null,null,null,null,null,null,null,null,null,null,null,null))

        mvpView?.showTypeList(typeList)
    }



    /**
     * Only the first shouldsave value is read: sertchlist(id, text, 1) saves nothing, while
     * sertchlist(id, text, 1, true) may save text.
     */
    fun sertchlist(id:String,text:String,page:Int,vararg shouldsave: Boolean) {
        sertchHistoryModel.getAllSearchListData(id,text,page,object : MyCallBack<AllSearchBean>(){
            override fun success(data: AllSearchBean?) {
                if (data!=null){

                    // 需要时存入搜索记录（同名关键字不重复保存）
                    if(shouldsave.isNotEmpty()&&shouldsave[0]){
                        // The lookup filters on keyname alone with no keyType condition, so a
                        // keyword stored under any type blocks a new record.
                        val query =
                            ObjectBox.boxStore.boxFor(SertchBean::class.java).query {
                                equal(
                                    SertchBean_.keyname, text
                                )
                            }
                        val list = query.find()
                        if (list.isNullOrEmpty()){
                            ObjectBox.boxStore.boxFor(SertchBean::class.java).put(SertchBean(0,text,1,1,null))
                        }
                    }
                    // The save step above runs before this check, so any non-null response stores
                    // the keyword, even one whose code is not 200.
                    if (data.code.toInt()==200){
                        mvpView?.showType()
                        mvpView?.showbooklist(data.data.toMutableList())

                    }
                }

            }

            // A failure is only logged, and the view gets no callback.
            override fun fail(e: ApiException) {
                Log.d("sss",e.toString())
            }

        })

    }

    fun inithistorylist(type:Int) {
        // The query runs only while a view is attached; with mvpView null nothing is read.
        mvpView?.apply {
            val query =ObjectBox.boxStore.boxFor(SertchBean::class.java).query { equal(SertchBean_.keyType,type.toLong()) }
            val list = query.find()
            showhistorylist(list)
        }


    }

    fun clearhistorylist(type:Int) {
        // The query matches stored SertchBean records of the given keyType only, and the same
        // type selects which list is reloaded afterwards.
        val query =ObjectBox.boxStore.boxFor(SertchBean::class.java).query { equal(SertchBean_.keyType,type.toLong()) }
        // remove deletes every matching record even when no view is attached; the reload that
        // follows then shows an empty list for that type.
        query.remove()
        inithistorylist(type)
    }
}
