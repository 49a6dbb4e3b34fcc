/*
 * Loads the home page data through one shared HomePageModel, with one request per public method,
 * and forwards each result to HomePageView through null-safe mvpView calls. refreshToken is the
 * only chained path: a code-200 reply is saved with LoginPresent.saveLogin, and only then is
 * getuserinfo requested. Banners and tabs always give the view a fallback on failure, an empty
 * list or the default tabs. The other requests drop their failures silently. Several handlers
 * forward data only when the reply code is 200.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.login.presenter.LoginPresent
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean
import com.example.open_main.bean.UserInfoBean
import com.example.open_main.model.HomePageModel
import com.example.open_main.view.HomePageView

class HomePagePresent : BaseMvpPresenter<HomePageView>() {

    private var homePageModel = HomePageModel()
    fun refreshToken() {
        homePageModel.refreshToken(object : MyCallBack<UserInfoBean>() {
            override fun success(data: UserInfoBean?) {
                data?.let {
                    if (it.code == 200) {
                        // A null body or any code other than 200 leaves the stored login
                        // unchanged, and no user info is requested.
                        savedata(it)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }
        })

    }

    private fun savedata(registBean: UserInfoBean) {
        // The login is saved first and user info is fetched after it. This order holds on every
        // refresh that succeeds.
        LoginPresent.saveLogin(registBean)
        getuserinfo()
    }

    fun getuserinfo() {
        homePageModel.getuserinfo(object : MyCallBack<BaseUserInfoBean?>() {
            override fun success(data: BaseUserInfoBean?) {
                data?.let {
                    mvpView?.showuserInfo(it)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getbannerlist() {
        homePageModel.getbannerlist(object : MyCallBack<BannerBean>() {
            override fun success(data: BannerBean?) {
                // A missing list becomes an empty ArrayList, so the view gets a non-null list. A
                // null body sends nothing at all.
                data?.let { mvpView?.showbannerlist(it.data ?: ArrayList<BannerBean.Data>()) }
            }

            override fun fail(e: ApiException) {
                Log.d("sss", e.toString())
                // On failure the view still gets a list, an empty one. This keeps the banner
                // handling the same as for a success with no data.
                mvpView?.showbannerlist(ArrayList<BannerBean.Data>())
            }
        })
    }

    fun getFrendShare() {
        homePageModel.getStudentShare(object : MyCallBack<StudentShareBean>() {
            override fun success(data: StudentShareBean?) {
                data?.let {
                    mvpView?.showStudentPop(it.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getNotCommplateHomeWork(pageIndex: Int) {
        homePageModel.getHomeWorkList("1", 1, 1, object : MyCallBack<HttpHomeWorkBean>() {
            override fun success(data: HttpHomeWorkBean?) {
                data?.let {
                    // Homework is shown only for code 200. Other codes and failures leave the view
                    // untouched.
                    if (it.code == 200)
                        mvpView?.showHomeWorkList(it.data.list)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    fun getTab() {
        homePageModel.getHomeTab(object : MyCallBack<HomeTabBean?>() {
            override fun success(data: HomeTabBean?) {
                data?.let {
                    // Any code other than 200 shows the default tabs, and so does a failure. A
                    // null body shows neither.
                    if (it.code == 200) {
                        mvpView?.showTab(it)
                    } else {
                        mvpView?.showDefaultHomeTabData()
                    }
                }
            }
            override fun fail(e: ApiException) {
                mvpView?.showDefaultHomeTabData()
            }
        })
    }

    fun getNotReadTag(){
        homePageModel.getNotReadCount(object : MyCallBack<NotReadTagBean?>() {
            override fun success(data: NotReadTagBean?) {
                data?.let {
                    // The unread tag is updated only for code 200. Failures are ignored.
                    if (it.code == 200) {
                        mvpView?.showNotReadTag(it.data)
                    }
                }
            }
            override fun fail(e: ApiException) {
            }
        })
    }
}
