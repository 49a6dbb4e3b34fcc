/*
 * Both login calls share one callback. On code 200 it saves the login through saveLogin, then
 * hands the view the student's isImprove flag and the token. Otherwise the view shows the server's
 * message. getcode uses the shared code callback.
 */
package com.example.login.presenter

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.UserInfoBean
import com.example.login.model.LoginModel
import com.example.login.view.LoginView

/**
 * Sends the login code and logs in by password or by code; a login stores the token and the
 * student before the view decides where to go.
 */
class LoginPresent : BaseMvpPresenter<LoginView>() {
    /**
     * Being in the companion, it needs no presenter instance.
     */
    companion object {
        /** Stores the token and the student of a successful login. */
        fun saveLogin(data: UserInfoBean) {
            // A refused answer stores nothing, so an earlier stored login stays as it was.
            if (data.code != 200) {
                return
            }
            val studentDTO = data.data.studentDTO
            // A later login overwrites each of these keys. isImprove is not stored; it only goes
            // to the view.
            SPUtils.getInstance().put("token", data.data.token)
            SPUtils.getInstance().put("student_id", studentDTO.id)
            SPUtils.getInstance().put("student_name", studentDTO.realname)
            SPUtils.getInstance().put("IS_OVERDUE", studentDTO.isOverdue)
            SPUtils.getInstance().put("STUDENT_ICO", studentDTO.avatar)
            SPUtils.getInstance().put("SUITE_END_TIME", studentDTO.suiteEndTime)
        }
    }

    private val loginModel = LoginModel()

    fun getcode(phone: String) {
        loginModel.getcode(phone, codeSentCallBack({ mvpView?.showmsg(it) }, { mvpView?.startcount() }))
    }

    fun loginbypwd(phone: String, pwd: String) {
        loginModel.loginbypwd(phone, pwd, loginCallBack())
    }

    fun loginbycode(phone: String, code: String) {
        loginModel.loginbycode(phone, code, loginCallBack())
    }

    /**
     * Each call gets a fresh callback, so two logins in flight report separately.
     */
    private fun loginCallBack() = object : MyCallBack<UserInfoBean>() {
        override fun success(data: UserInfoBean?) {
            if (data != null) {
                if (data.code == 200) {
                    saveLogin(data)
                    // The flag goes as a one-element array, which LoginActivity reads at index 0.
                    mvpView?.jumptocomplateinfo(intArrayOf(data.data.studentDTO.isImprove), data.data.token)
                } else {
                    mvpView?.showmsg(data.msg)
                }
            }
        }

        override fun fail(e: ApiException) {
            mvpView?.showmsg(e.displayMessage)
        }
    }
}
