/*
 * Contract that receives user info, an unread tag object and a success message string, plus a
 * callback that hides a view.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean

interface MyView : BaseMvpView {
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun showNotReadTag(data: NotReadTagBean.Data)

    fun openTestvipSuccess(msg: String)
    fun hideRightView()
}
