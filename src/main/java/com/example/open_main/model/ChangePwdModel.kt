/*
 * Sends a password change, the old password plus the new one twice, through getDateByFunction to
 * the caller's ResultBean callback.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest

class ChangePwdModel: BaseMvpModel<IMainRequest>() {
    fun changePwd(oldPassword:String,newPassword:String,newPasswordAgain:String,myCallBack: MyCallBack<ResultBean>){
        getDateByFunction(myCallBack){
            changePwd(oldPassword,newPassword,newPasswordAgain)
        }
    }
}
