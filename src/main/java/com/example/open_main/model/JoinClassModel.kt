/*
 * Joins a class by its number and the teacher's mobile, passing both strings in that order to
 * joinToClass. The outcome arrives as a ResultBean.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

class JoinClassModel : BaseMvpModel<IMainRequest>(){

    fun joinToClass(classesNo:String,teacherMobile:String,myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack) {
            it.joinToClass(classesNo, teacherMobile)
        }
    }

}
