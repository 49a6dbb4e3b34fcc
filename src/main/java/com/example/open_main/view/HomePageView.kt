/*
 * Contract for a screen that receives banner data, user info, homework items, a student share
 * popup, tab data and an unread tag object.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BannerBean
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.HomeTabBean
import com.example.open_main.bean.HttpHomeWorkBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.StudentShareBean

interface HomePageView : BaseMvpView {
    fun showbannerlist(list: List<BannerBean.Data>)
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun showHomeWorkList(data: List<HttpHomeWorkBean.HomeWork>)
    fun showStudentPop(data: StudentShareBean.Data)
    /**
     * Unlike showTab, this takes no argument, so any default tab content has to come from the
     * implementer itself.
     */
    fun showDefaultHomeTabData()
    fun showTab(data: HomeTabBean)

    fun showNotReadTag(data: NotReadTagBean.Data)

}
