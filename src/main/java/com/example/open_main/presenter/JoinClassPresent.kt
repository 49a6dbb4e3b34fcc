/*
 * Joins a class by class number and teacher mobile, or leaves the current class and then joins
 * one, reporting each step to JoinClassView. exitClass chains into joinClass, so the view gets
 * exitClassSuccess before any join message or page jump.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.JoinClassModel
import com.example.open_main.model.MyClassModel
import com.example.open_main.view.JoinClassView

class JoinClassPresent : BaseMvpPresenter<JoinClassView>() {
    private var joinClassModel: JoinClassModel = JoinClassModel()
    /**
     * Used only to leave the current class; the join request goes through joinClassModel.
     */
    private var myClassModel: MyClassModel = MyClassModel()
    fun joinClass(classesNo: String, teacherMobile: String) {
        joinClassModel.joinToClass(classesNo, teacherMobile, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                if (data!=null){
                    if (data.code== 200){
                        getMvpView()?.showMsg(data.msg)
                        getMvpView()?.jumptoClassPage()
                    }
                }
            }
            override fun fail(e: ApiException) {

            }
        })
    }

    fun exitClass(classesNo: String, teacherMobile: String){
        myClassModel.exitClass(object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                // No null or code check comes first, so the view is told about the exit and the
                // join starts whatever body arrives.
                getMvpView()?.exitClassSuccess()
                joinClass(classesNo,teacherMobile)
            }

            override fun fail(e: ApiException) {
            }
        })
    }

}
