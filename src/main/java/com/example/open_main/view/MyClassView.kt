/*
 * Callbacks that receive class info, plus two that take a message String, one of which also leads
 * to the main page.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.MyClassInfoBean

interface MyClassView : BaseMvpView {
    fun showMyClassList(data: MyClassInfoBean)
    fun showMsg(msg : String)
    fun showMsgAndjumpMain(msg: String)
}
