/*
 * Declares the callbacks through which a presenter pushes user info, the unread-message flag, VIP
 * status and the trial-opening result into the screen.
 */
package com.example.open_main.modules.mine

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.NotReadTagBean
import com.example.open_main.bean.UserInfoBean

interface IMineView: BaseMvpView {

    fun showUserInfo(baseUserInfoBean: BaseUserInfoBean)

    fun showNotReadTag(data: NotReadTagBean.Data)

    fun showVipUi(info: UserInfoBean)

    fun openTestvipSuccess(msg: String?)
}
