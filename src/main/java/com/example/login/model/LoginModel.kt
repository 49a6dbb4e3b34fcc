/*
 * Wraps the login endpoints of ILoginRequest for a presenter. Each method hands its caller's
 * MyCallBack and a block calling one request to the inherited getDateByFunction, which delivers
 * the outcome through that callback.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.UserInfoBean

class LoginModel :BaseMvpModel<ILoginRequest>(){

    /**
     * This overload calls getphone() with no phone number or type.
     */
    fun getcode(dataCall: MyCallBack<PhoneCodeBean>){
        getDateByFunction(dataCall) {
            getphone()
        }
    }

    /**
     * Sends the number with the fixed type 1001, while RegisterModel asks with 1002 instead.
     */
    fun getcode(toString:String,dataCall: MyCallBack<PhoneCodeBean>){
        getDateByFunction(dataCall) {
            getphone(toString,1001)
        }
    }
    fun loginbycode(phonenum:String,code:String,myCallBack: MyCallBack<UserInfoBean>){
        getDateByFunction(myCallBack) {
            codelogin(phonenum,code)
        }
    }

    fun loginbypwd(phonenum: String,pwd:String,myCallBack: MyCallBack<UserInfoBean>){
        getDateByFunction(myCallBack) {
            pwdlogin(phonenum,pwd)
        }
    }


    fun validataphone(toString:String,myCallBack: MyCallBack<PhoneCodeBean>){
        getDateByFunction(myCallBack){
            validataphone(toString)
        }
    }


}
