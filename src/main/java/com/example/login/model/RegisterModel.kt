/*
 * Handles the registration-side requests: fetching a code, registering, resetting the password and
 * the forgotten-phone lookup. Most methods subscribe to the ILoginRequest call directly, running
 * it on the RxJava io scheduler and observing on the Android main thread, so callbacks can touch
 * views. getForgetPhone instead goes through the inherited getDateByFunction.
 */
package com.example.login.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.RegistBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegisterModel:BaseMvpModel<ILoginRequest>() {
    fun getcode(toString:String,dataCall: MyCallBack<PhoneCodeBean>){
        // Type 1002 is sent with the number, unlike the 1001 that LoginModel uses.
        val re=iRequest.getVersionCodeForRegister(telephone = toString,type = 1002)
        re.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    if (bean.code == 200) {
                        dataCall.success(bean)
                    } else {
                        dataCall.fail(ApiException(code = bean.code.toString(), message = bean.msg))
                    }
                }
            ) { e ->
                e.printStackTrace()
            }
    }

    fun getForgetPhone(phone:String,dataCall: MyCallBack<ResultBean>){
        getDateByFunction(dataCall){
            getForgetPhone(phone)
        }
    }
    fun registaccount(phone: String,code: String,pwd: String,myCallBack: MyCallBack<RegistBean>){
        // Follows the same 200 rule and error handling as getcode, and passes phone, code and pwd
        // to registeraccount in that order.
        val d=iRequest.registeraccount(phone,code,pwd)
        d.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    if (bean.code==200)
                        myCallBack.success(bean)
                    else
                        myCallBack.fail(ApiException(bean.code.toString(),bean.msg))
                }
            ) { e ->
                e.printStackTrace()
            }
    }

    fun resetpwd(phone: String,code: String,pwd: String,myCallBack: MyCallBack<ResultBean>){
        val d=iRequest.resetpwd(phone,code,pwd)
        d.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    if (bean.code==200)
                        myCallBack.success(bean)
                    else
                        myCallBack.fail(ApiException(bean.code.toString(),bean.msg))
                }
            ) { e ->
                e.printStackTrace()
            }
    }

}
