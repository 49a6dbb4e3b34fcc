/*
 * Requests a code for a new phone number and submits the number change, each through
 * getDateByFunction.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.PhoneCodeBean

class  BindNewPhoneModel : BaseMvpModel<ILoginRequest>(){

    //获取验证码
    fun getcode(toString:String,dataCall: MyCallBack<PhoneCodeBean>){
        getDateByFunction(dataCall){
            getNewPhoneCode(toString)
        }
    }

    fun updataphone(stringExtra:String,toString:String, myCallBack: MyCallBack<PhoneCodeBean>) {
        getDateByFunction(myCallBack) {
            // This call has two arguments, so it resolves to the request method and not back to
            // this three-parameter model method.
            updataphone(stringExtra,toString)
        }
    }

}
