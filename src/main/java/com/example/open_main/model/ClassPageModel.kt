/*
 * Loads the current user's info and the class member list, each as one main-interface call run by
 * getDateByFunction and reported to the given callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean

class ClassPageModel: BaseMvpModel<IMainRequest>() {
    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>){
            getDateByFunction(myCallBack) {
                // Reaches the interface through iRequest explicitly, and neither call takes
                // arguments.
                iRequest.getuserInfo()
            }
    }

    fun getClassMemberList(myCallBack: MyCallBack<ClassMemberBean>){
        getDateByFunction(myCallBack) { iRequest.getClassMemberList() }
    }
}
