/*
 * Presenter for moving an account to a new phone. getcode uses the shared code callback, so a sent
 * code starts the view's countdown, and updataphone binds the number once the server accepts the
 * code.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.bean.PhoneCodeBean
import com.example.login.model.BindNewPhoneModel
import com.example.login.view.BindNewPhoneView

/**
 * Sends a code to the new phone, then binds it with that code.
 */
class BindNewPhonePresent : BaseMvpPresenter<BindNewPhoneView>() {
    private val bindNewPhoneModel = BindNewPhoneModel()

    fun getcode(newPhone: String) {
        bindNewPhoneModel.getcode(newPhone, codeSentCallBack({ mvpView?.showmsg(it) }, { mvpView?.startcount() }))
    }

    fun updataphone(newPhone: String, smsCode: String) {
        bindNewPhoneModel.updataphone(newPhone, smsCode, object : MyCallBack<PhoneCodeBean>() {
            override fun success(data: PhoneCodeBean?) {
                // A null body is dropped without a message. Only code 200 counts as bound; any
                // other code shows the server's msg.
                if (data != null) {
                    if (data.code == 200) {
                        mvpView?.showmsg("绑定成功")
                        mvpView?.jumptonext()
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
}
