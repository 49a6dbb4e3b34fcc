/*
 * Drives the mine screen by sending requests through one MyModel and passing successful results to
 * the attached IMineView. Each public method starts one request. Its callback forwards data only
 * when the data is non-null and, for every request except getUserInfo, only when its code equals
 * 200. refreshToken is the one chained path: a success updates the VIP view, is saved through
 * LoginPresent, and then triggers getUserInfo so the shown user info reloads.
 */
package com.example.open_main.modules.mine

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.presenter.LoginPresent
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.TestVipBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.model.MyModel

class MinePresenter : BaseMvpPresenter<IMineView>() {

    private val myModel = MyModel()

    fun getUserInfo() {
        myModel.getuserinfo(object : MyCallBack<BaseUserInfoBean>() {
            override fun success(data: BaseUserInfoBean?) {
                if (data != null) {
                    // mvpView is read with a safe call, so a result that arrives while no view is
                    // attached is dropped.
                    mvpView?.showUserInfo(data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }
    fun getNotReadTag() {
        myModel.getNotReadCount(object : MyCallBack<NotReadTagBean>() {
            override fun success(data: NotReadTagBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.showNotReadTag(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun refreshToken()  {
        myModel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                if (data != null && data.code == 200) {
                    mvpView?.showVipUi(data)
                    savedata(data)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun openTestVip() {
        myModel.openTestVip(object : MyCallBack<TestVipBean>() {
            override fun success(data: TestVipBean?) {
                // This bean carries its status as a string, so it is compared with the text "200"
                // instead of the number.
                if (data != null && data.code == "200") {
                    mvpView?.openTestvipSuccess(data.msg)
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    /**
     * Stores the refreshed login through LoginPresent first, then requests user info again so
     * showUserInfo receives it.
     */
    private fun savedata(registBean: UserInfoBean) {
        LoginPresent.saveLogin(registBean)
        getUserInfo()
    }
}
