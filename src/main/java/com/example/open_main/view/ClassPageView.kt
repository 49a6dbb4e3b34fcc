/*
 * Callbacks that deliver a BaseUserInfoBean and a ClassMemberBean.Data to an implementer; both
 * parameters are non-null.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.ClassMemberBean

interface ClassPageView : BaseMvpView {
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun showClassMember(data: ClassMemberBean.Data)
}
