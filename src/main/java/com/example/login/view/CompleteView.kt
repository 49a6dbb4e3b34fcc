/*
 * Callbacks for completing a profile: messages, user info, icon URL, school, area, grade and class
 * lists, resetting state, and navigation.
 */
package com.example.login.view

import com.example.common.bean.AreaListBean
import com.example.common.bean.ClassListBean
import com.example.common.core.BaseMvpView
import com.example.login.bean.BaseUserInfoBean
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.SchoolBean

interface CompleteView : BaseMvpView {
    fun showmsg(msg: String)

    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)

    fun showuserico(httpPicUrl: String)

    fun showSchool(datums: List<SchoolBean.Data>)

    fun showcitylist(datums: List<AreaListBean.Data>)

    fun showgrade(datums: List<GradeListBean.Data>)

    fun showclassList(data: List<ClassListBean.Data>)

    fun jumptomain()

    fun setStateToDefault()

    /**
     * Has an empty default body, so implementers need not override it.
     */
    fun hideDialog() {}

}
