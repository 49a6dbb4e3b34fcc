/*
 * Shared callback factory, so the login and bind-phone presenters handle code requests alike. Each
 * passes its view's methods as the two lambdas.
 */
package com.example.login.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.login.bean.PhoneCodeBean

/**
 * The answer to sending an SMS code: once sent, the view says so and starts its countdown; else it
 * shows the server's message.
 */
internal fun codeSentCallBack(showmsg: (String) -> Unit, startcount: () -> Unit) = object : MyCallBack<PhoneCodeBean>() {
    override fun success(data: PhoneCodeBean?) {
        // A null body does nothing: no message and no countdown.
        if (data != null) {
            if (data.code == 200) {
                showmsg("获取验证码成功")
                startcount()
            } else {
                showmsg(data.msg)
            }
        }
    }

    override fun fail(e: ApiException) {
        showmsg(e.displayMessage)
    }
}
