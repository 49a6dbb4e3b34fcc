/*
 * Backs the settings screen by passing a MyCallBack to SettingModel for each action and forwarding
 * the result to the attached SettingView, whose reference may be null, so every view call is
 * null-safe. The update check and the engine change act only on code 200. A successful engine
 * change is followed by a fresh getCurrentEngine request.
 */
package com.example.open_main.presenter

import com.blankj.utilcode.util.AppUtils
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.LogOutBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.model.SettingModel
import com.example.open_main.view.SettingView

class SetttingPresent : BaseMvpPresenter<SettingView>() {
    /**
     * One model instance is shared by all five requests of this presenter.
     */
    private var settingmodel: SettingModel = SettingModel()

    fun checkForupdata() {
        settingmodel.getUpdateInfo(object : MyCallBack<UpdateBean>() {
            override fun success(data: UpdateBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        // Compares the installed version code with the server's. For example,
                        // installed 12 against server 13 shows the update dialog, while 13 against
                        // 13 or 14 against 13 shows the up-to-date text through showerr.
                        if (AppUtils.getAppVersionCode() < data.data.versionCode) {
                            getMvpView()?.showUpdataDia(data)
                        } else {
                            getMvpView()?.showerr("已经是最新版本了！")
                        }
                    }

                }

            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun logout() {
        settingmodel.logout(object : MyCallBack<LogOutBean>() {
            override fun success(data: LogOutBean?) {
                // The view is told to log out for any success, even a null bean, because the code
                // is not checked.
                getMvpView()?.logout()
            }

            override fun fail(e: ApiException) {

            }

        })
    }


    fun getCurrentEngine() {
        settingmodel.getCurrentEngine(object : MyCallBack<CurrentEngineBean>() {
            override fun success(data: CurrentEngineBean?) {
                // The bean is passed on unchecked, so the view must cope with null and non-200
                // replies.
                getMvpView()?.showCurrentEngine(data)
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun setCurrentEngine(engine: Int) {
        settingmodel.setCurrentEngine(engine, object : MyCallBack<CurrentEngineBean>() {
            override fun success(data: CurrentEngineBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        // The engine is re-read instead of taken from this reply, so the view's
                        // engine display comes through getCurrentEngine's own callback.
                        getCurrentEngine()
                        getMvpView()?.showerr(data.msg)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

    fun getuserinfo() {
        settingmodel.getuserinfo(object :MyCallBack<BaseUserInfoBean>(){
            override fun success(data: BaseUserInfoBean?) {
                // Unlike the update and engine calls, this makes no code check, so any non-null
                // body is shown.
                if (data!= null){
                    getMvpView()?.showuserInfo(data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }
}
