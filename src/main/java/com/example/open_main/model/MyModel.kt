/*
 * Exposes account and profile requests of IMainRequest as callback-based calls. Four methods go
 * through the inherited getDateByFunction, while getMyCardList and queryScoreInfo use callRequest
 * instead. Each method passes along its callback with a lambda that picks the request, so results
 * reach callers only via that callback.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.MyCardItemInfo
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.ScoreInfo
import com.example.open_main.bean.TestVipBean
import com.example.open_main.bean.UserInfoBean

class MyModel : BaseMvpModel<IMainRequest>() {
    fun getNotReadCount(myCallBack: MyCallBack<NotReadTagBean>) {
        getDateByFunction(myCallBack) {
            it.getNotReadCount()
        }
    }

    /**
     * 刷新token
     */
    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack) {
            it.refreshToken()
        }
    }

    /**
     * 拿到个人信息
     */
    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>) {
        getDateByFunction(myCallBack) {
            it.getuserInfo()
        }
    }

    /**
     * 开通试用会员
     */
    fun openTestVip(myCallBack: MyCallBack<TestVipBean>) {
        getDateByFunction(myCallBack) {
            // Both string arguments are fixed here, so every caller opens the trial with the same
            // values and cannot vary them.
            it.openTestVip("4", "1001")
        }
    }

    fun getMyCardList(myCallBack: MyCallBack<List<MyCardItemInfo>>) {
        // Uses callRequest rather than getDateByFunction, and delivers a list of card items to the
        // callback.
        callRequest(myCallBack) {
            it.getMyCardList()
        }
    }


    /**
     * 积分信息
     */
    fun queryScoreInfo(callBack: MyCallBack<ScoreInfo>) {
        callRequest(callBack) {
            it.queryScoreInfo()
        }
    }
}
