/*
 * Each method hands the caller's callback and a one-call block to getDateByFunction, so the
 * request runs on the IMainRequest API; the model keeps no state.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.LogOutBean
import com.example.open_main.bean.UpdateBean

class SettingModel : BaseMvpModel<IMainRequest>() {
    fun getUpdateInfo(myCallBack: MyCallBack<UpdateBean>){
        // The bare getUpdateInfo() takes no arguments, so it cannot be this method and resolves on
        // the block's receiver.
        getDateByFunction(myCallBack) { getUpdateInfo() }
    }

    /**
     * 退出登陆
     */
    fun logout(myCallBack: MyCallBack<LogOutBean>){
        getDateByFunction(myCallBack) { logout() }
    }

    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>){
        getDateByFunction(myCallBack){
            iRequest.getuserInfo()
        }
    }

    /**
     * 获取当前引擎
     */
    fun getCurrentEngine(myCallBack: MyCallBack<CurrentEngineBean>){
        getDateByFunction(myCallBack) { getCurrentEngine() }
    }

    /**
     * 设置当前引擎
     */
    fun setCurrentEngine(engine:Int,myCallBack: MyCallBack<CurrentEngineBean>){
        getDateByFunction(myCallBack){
            // Here `this` is the block's receiver, not the model: this one-argument call reaches
            // the request API and does not recurse.
            this.setCurrentEngine(engine)
        }
    }

}
