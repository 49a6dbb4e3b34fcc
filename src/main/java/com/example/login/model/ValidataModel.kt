/*
 * Runs code and password logins directly on ILoginRequest, on the io scheduler with results
 * observed on the Android main thread. Each UserInfoBean goes to success or fail according to its
 * code.
 */
package com.example.login.model

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpModel
import com.example.login.api.ILoginRequest
import com.example.login.bean.UserInfoBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ValidataModel: BaseMvpModel<ILoginRequest>() {

    fun loginbycode(phonenum:String,code:String,myCallBack: MyCallBack<UserInfoBean>){
        val d=iRequest.codelogin(phonenum,code)
       d.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    if (bean.code==0)
                        myCallBack.success(bean)
                    else
                        myCallBack.fail(ApiException(bean.code.toString(),bean.msg))
                }
            ) { e ->
                e.printStackTrace()
            }
    }

    fun loginbypwd(phonenum: String,pwd:String,myCallBack: MyCallBack<UserInfoBean>){
        val d=iRequest.pwdlogin(phonenum,pwd)
        d.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    if (bean.code==0)
                        myCallBack.success(bean)
                    else
                        myCallBack.fail(ApiException(bean.code.toString(),bean.msg))
                }
            ) { e ->
                e.printStackTrace()
            }
    }
}
