/*
 * Backs MainView with independent calls through MainModel: accepting or rejecting a class message,
 * fetching class state, renewing the login, checking for an app update, joining a class and
 * confirming a web login by id. uploadPid also sends a stored push id through PushModel. Apart
 * from uploadPid, each call acts only on a non-null body with code 200, and every fail handler is
 * empty. Results go to the view, to EventBus, or into the saved login through LoginPresent.
 */
package com.example.open_main.presenter

import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.common.util.Event
import com.example.login.presenter.LoginPresent
import com.example.open_main.bean.MyClassInfoBean
import com.example.open_main.bean.UpdateBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.model.MainModel
import com.example.open_main.model.PushModel
import com.example.open_main.view.MainView
import org.greenrobot.eventbus.EventBus

class MainPresent : BaseMvpPresenter<MainView>() {
    private var bookUnitModel: MainModel = MainModel()


    /**
     * changeStatus is sent as its decimal string. On success the server message is shown and
     * Event.ShowClassPage is posted on the default EventBus for its subscribers.
     */
    fun alowOrreject(msgId: String, changeStatus: Int) {
        bookUnitModel.joinOrRejectClass(msgId, changeStatus.toString(), object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showerr(data.msg)
                        EventBus.getDefault().post(Event.ShowClassPage())
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun uploadPid() {
        val model = PushModel()
        // The id is read from SharedPreferences key GET_TUI_ID with an empty default, so no
        // request is made until an id has been stored.
        val pid = SPUtils.getInstance().getString("GET_TUI_ID", "")
        if(!pid.isNullOrEmpty()){
            model.sendCidByStudent(pid,object : MyCallBack<ResultBean>(){
                override fun success(data: ResultBean?) {
                    Log.d("GTIntentService", "success: "+data!!.msg)
                }
                override fun fail(e: ApiException) {
                }
            })
        }
    }

    fun getMyClassList() {
        bookUnitModel.getMyClassInfo(object : MyCallBack<MyClassInfoBean>() {
            override fun success(data: MyClassInfoBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showClassState(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * Sends the same request as getMyClassList; the only difference is that the bean goes to
     * showClassStateAndReFresh instead of showClassState.
     */
    fun refreshMyClassList() {
        bookUnitModel.getMyClassInfo(object : MyCallBack<MyClassInfoBean>() {
            override fun success(data: MyClassInfoBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showClassStateAndReFresh(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun refreshToken() {
        bookUnitModel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        // The renewed login bean is saved through LoginPresent.saveLogin, and the
                        // view is not told.
                        savedata(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    private fun savedata(registBean: UserInfoBean) {
        LoginPresent.saveLogin(registBean)
    }

    fun checkForupdata() {

        bookUnitModel.getUpdateInfo(object : MyCallBack<UpdateBean>() {
            override fun success(data: UpdateBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        val appVersionCode = AppUtils.getAppVersionCode()
                        // The update dialog appears only when the installed versionCode is
                        // strictly lower: installed 12 against server 13 shows it, while 13
                        // against 13 does not.
                        if (appVersionCode < data.data.versionCode) {
                            getMvpView()?.showUpdataDia(data)
                        }
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * Follows the same join flow as JoinClassPresent.joinClass, but sends the request through
     * MainModel.
     */
    fun joinClass(classesNo: String, teacherMobile: String) {
        bookUnitModel.joinToClass(classesNo, teacherMobile, object : MyCallBack<ResultBean>() {
            override fun success(data: ResultBean?) {
                if (data != null) {
                    if (data.code == 200) {
                        getMvpView()?.showMsg(data.msg)
                        getMvpView()?.jumptoClassPage()
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun webLogin(id: String) {
        bookUnitModel.webLogin(id,object :MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                // The whole response is logged before any check. On code 200 a fixed success
                // message is shown rather than the server's msg.
                Log.d("sss","success: "+data)
                if(data!=null){
                    if(data.code==200){
                        getMvpView()?.showMsg("扫码登录成功！")
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

}
