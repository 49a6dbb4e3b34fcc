/*
 * Submits a password change through ChangePwdModel and, on code 200, shows the server's message
 * and closes the page.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.model.ChangePwdModel
import com.example.open_main.view.ChangePwdView

class ChangePwdPresent : BaseMvpPresenter<ChangePwdView>() {
    private val changePwdModel = ChangePwdModel()

    fun changePwd(oldPassword:String,newPassword:String,newPasswordAgain:String) {
        changePwdModel.changePwd(oldPassword,newPassword,newPasswordAgain, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                data?.let {
                    if (it.code==200){
                        // showerr runs before finishPage. A non-200 code or a failure leaves the
                        // page open and shows no message.
                        mvpView?.showerr(it.msg)
                        mvpView?.finishPage()
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }


}
