/*
 * Contract that receives user info, the current engine, update data and a logout call;
 * showCurrentEngine accepts null, so implementers must handle that case.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.BaseUserInfoBean
import com.example.open_main.bean.CurrentEngineBean
import com.example.open_main.bean.UpdateBean

interface SettingView : BaseMvpView {
    fun showuserInfo(baseUserInfoBean: BaseUserInfoBean)
    fun showCurrentEngine(data: CurrentEngineBean?)
    fun showUpdataDia(data: UpdateBean)
    fun logout()
}
