/*
 * Presenter for the user's own page. Through MyModel it refreshes the login token, loads user info
 * and the unread-message count, and claims a trial membership, reporting to MyView. A token
 * refresh with code 200 stores the new login and then chains into getuserinfo, so those two steps
 * run in that order. The other calls are independent and can be made in any order.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.presenter.LoginPresent
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.TestVipBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.model.MyModel
import com.example.open_main.view.MyView

class MyPresent : BaseMvpPresenter<MyView>() {


    private val mymodel = MyModel()


    /**
     * Only a 200 reply triggers savedata. Any other code, or a failure, leaves the stored login as
     * it was.
     */
    fun refreshToken() {
        mymodel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                data?.run {
                    if (code == 200) {
                        savedata(data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    /**
     * These writes happen before getuserinfo runs, so that request sees the refreshed token in
     * SPUtils (LoginPresent.saveLogin, as every login does). registBean.data and studentDTO are
     * dereferenced without null checks.
     */
    private fun savedata(registBean: UserInfoBean) {
        LoginPresent.saveLogin(registBean)
        getuserinfo()
    }

    //获取未读消息数量
    fun getNotReadTag() {
        // The count in the reply's data goes to the view only on code 200.
        mymodel.getNotReadCount(object : MyCallBack<NotReadTagBean>() {
            override fun success(data: NotReadTagBean?) {
                data?.run {
                    if (code == 200) {
                        getMvpView()?.showNotReadTag(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    /**
     * Unlike the other calls here, this one does not check the reply's code, so any non-null body
     * goes to the view. With getuserinfo(1) the right-hand view is also hidden. The default 0, or
     * any other value, leaves it as it is.
     */
    fun getuserinfo(tag: Int = 0) {
        mymodel.getuserinfo(object : MyCallBack<BaseUserInfoBean>() {
            override fun success(data: BaseUserInfoBean?) {
                data?.run {
                    getMvpView()?.showuserInfo(data)
                    if (tag == 1) {
                        getMvpView()?.hideRightView()
                    }

                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    //领取试看会员
    fun openTestVip() {
        mymodel.openTestVip(object : MyCallBack<TestVipBean>() {
            override fun success(data: TestVipBean?) {
                data?.run {
                    // This bean's code is compared with the string "200", not the number.
                    if (code == "200") {
                        getMvpView()?.openTestvipSuccess(data.msg)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
