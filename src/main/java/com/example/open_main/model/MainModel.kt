/*
 * Groups IMainRequest calls for the main screen: joining a class or answering a class invitation,
 * web login, sending a cid, and fetching class info, update info and a refreshed token. Each
 * method passes its callback and a one-request lambda to getDateByFunction. The model holds no
 * fields, so calls need no set order.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.bean.UserInfoBean

import retrofit2.http.Field

class MainModel : BaseMvpModel<IMainRequest>() {

    fun joinToClass(
        classesNo: String,
        teacherMobile: String,
        myCallBack: MyCallBack<ResultBean>
    ) {
        this.getDateByFunction(myCallBack) {
            it.joinToClass(classesNo, teacherMobile)
        }
    }
    fun joinOrRejectClass(id: String, isJoin: String,myCallBack: MyCallBack<ResultBean>) {
        this.getDateByFunction(myCallBack) {
            it.joinOrRejectClass(id,isJoin)
        }
    }

    fun webLogin(@Field("id") id: String,    myCallBack: MyCallBack<ResultBean>) {
        this.getDateByFunction(myCallBack) {
            // The second argument is fixed to "2" on every call; the caller only chooses the id.
            it.webLogin(id, "2")
        }
    }

    fun sendCidByStudent(cid : String,    myCallBack: MyCallBack<ResultBean>) {
        this.getDateByFunction(myCallBack){
            it.sendCidByStudent(cid)
        }
    }

    fun getMyClassInfo(myCallBack: MyCallBack<MyClassInfoBean>) {
        this.getDateByFunction(myCallBack) {
            it.getMyClassInfo()
        }
    }

    fun getUpdateInfo(myCallBack:MyCallBack<UpdateBean>) {
        this.getDateByFunction(myCallBack) {
            it.getUpdateInfo()
        }
    }

    /**
     * Takes no input of its own, and the refreshed data arrives in the callback as a UserInfoBean.
     */
    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        this.getDateByFunction(myCallBack) {
            it.refreshToken()
        }
    }

}
