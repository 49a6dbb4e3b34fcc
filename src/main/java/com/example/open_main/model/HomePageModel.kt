/*
 * Groups the home screen's IMainRequest calls. Each method hands the caller's MyCallBack and a
 * lambda picking one endpoint to getDateByFunction, except getHomeInfo, which goes through
 * callRequest. HomePageModel declares no fields of its own, so no ordering between these methods
 * is required here.
 */
package com.example.open_main.model

import com.example.common.bean.HomeInfo
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.IMainRequest
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.bean.UserInfoBean

class HomePageModel : BaseMvpModel<IMainRequest>() {

    fun getuserinfo(myCallBack: MyCallBack<BaseUserInfoBean>) {
        getDateByFunction(myCallBack){it.getuserInfo()}
    }

    fun getNotReadCount(myCallBack: MyCallBack<NotReadTagBean>) {
        getDateByFunction(myCallBack){it.getNotReadCount()}
    }

    fun refreshToken(myCallBack: MyCallBack<UserInfoBean>) {
        getDateByFunction(myCallBack){it.refreshToken()}
    }
    fun getHomeTab(myCallBack: MyCallBack<HomeTabBean>) {
        getDateByFunction(myCallBack){it.getHomeTab()}
    }

    fun getbannerlist(myCallBack: MyCallBack<BannerBean>) {
        // The banner list is always requested with the fixed argument "4".
        getDateByFunction(myCallBack){it.getbannerlist("4")}
    }

    fun getStudentShare(myCallBack: MyCallBack<StudentShareBean>) {
        getDateByFunction(myCallBack){it.getStudentShare()}
    }

    fun getHomeWorkList(state: String, pageIndex: Int, pageMaxSize: Int, myCallBack: MyCallBack<HttpHomeWorkBean>){
        // Paging values are sent as strings, so pageIndex 2 and pageMaxSize 20 become "2" and
        // "20". The last argument is always "1".
        getDateByFunction(myCallBack){it.getHomeWorkList(state,pageIndex.toString(),pageMaxSize.toString(),"1")}
    }

    fun getHomeInfo(myCallBack: MyCallBack<HomeInfo>) {
        callRequest(myCallBack) { it.getHomeInfo() }
    }
}
