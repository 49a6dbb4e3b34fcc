/*
 * Presenter for the register and reset-password screens. The code request depends on the screen:
 * getcode when registering, getForgetPhone for a reset. Success ends in the view's startcount or
 * jumptocomplateinfo, and every failed request shows its display message.
 */
package com.example.login.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.PhoneCodeBean
import com.example.login.bean.RegistBean
import com.example.login.model.RegisterModel
import com.example.login.view.RegisterView

/**
 * Register and forgotten password: sends their SMS codes, then registers the account (and keeps
 * its token) or resets the password; the view shows the server's message on any refusal.
 */
class RegisterPresent : BaseMvpPresenter<RegisterView>() {
    private val registerModel = RegisterModel()

    fun getcode(phone: String) {
        registerModel.getcode(phone, object : MyCallBack<PhoneCodeBean>() {
            override fun success(data: PhoneCodeBean?) {
                mvpView?.showmsg("获取验证码成功")
                mvpView?.startcount()
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage)
            }
        })
    }

    fun getForgetPhone(phone: String) {
        registerModel.getForgetPhone(phone, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                // Only code 200 starts the countdown. Other codes show the server's msg, and a
                // null body does nothing.
                if (data != null) {
                    if (data.code == 200) {
                        mvpView?.showmsg("获取验证码成功")
                        mvpView?.startcount()
                    } else {
                        mvpView?.showmsg(data.msg)
                    }
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage)
            }
        })
    }

    fun registaccount(phone: String, code: String, pwd: String) {
        registerModel.registaccount(phone, code, pwd, object : MyCallBack<RegistBean>() {
            override fun success(data: RegistBean?) {
                // With no body, or no data in it, nothing happens. Otherwise the token is stored
                // under the same key a login uses, before the view is told.
                val student = data?.data ?: return
                SPUtils.getInstance().put("token", student.token)
                mvpView?.showmsg("注册成功")
                // The isImprove flag goes as a one-element array, the same shape the login flow
                // uses, so the view's profile check works for both.
                mvpView?.jumptocomplateinfo(intArrayOf(student.studentDTO.isImprove), student.token)
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage)
            }
        })
    }

    fun resetpwd(phone: String, code: String, pwd: String) {
        registerModel.resetpwd(phone, code, pwd, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                mvpView?.showmsg("密码修改成功")
                mvpView?.jumptocomplateinfo(intArrayOf(), "")
            }

            override fun fail(e: ApiException) {
                mvpView?.showmsg(e.displayMessage)
            }
        })
    }
}
