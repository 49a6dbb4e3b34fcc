/*
 * Drives phone verification. getCode asks LoginModel for a code, and validataphone submits the
 * entered value. Each reports to the attached ValidatePhoneView through showmsg, startcount and
 * jumptonext. Every view call uses ?., so nothing is shown while mvpView is null.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.PhoneCodeBean
import com.example.login.model.LoginModel
import com.example.login.view.ValidatePhoneView

class ValidatePresent : BaseMvpPresenter<ValidatePhoneView>() {
    private val loginModel = LoginModel()
    fun getCode() {
        loginModel.getcode(object : MyCallBack<PhoneCodeBean>() {

            override fun success(data: PhoneCodeBean?) {
                if (data != null) {
                    // Code 200 counts as success. Any other code shows the server's msg instead,
                    // and a null body shows nothing.
                    if (data.code == 200) {
                        mvpView?.showmsg("获取验证码成功")
                        mvpView?.startcount()
                    } else {
                        mvpView?.showmsg(data.msg)
                    }
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage.toString())
                // The countdown also starts on failure, so startcount runs for both outcomes of
                // the request.
                mvpView?.startcount()

            }
        })
    }

    fun validataphone(toString: String) {

        loginModel.validataphone(toString, object : MyCallBack<PhoneCodeBean>() {

            override fun success(data: PhoneCodeBean?) {
                if (data != null) {
                    // Only code 200 moves on through jumptonext. Other codes show the server msg
                    // and keep the user on this screen.
                    if (data.code == 200) {
                        mvpView?.showmsg("验证成功！")
                        mvpView?.jumptonext()
                    } else {
                        mvpView?.showmsg(data.msg)
                    }
                }
            }

            override fun fail(e: ApiException) {
                mvpView
            }
        })
    }
}
