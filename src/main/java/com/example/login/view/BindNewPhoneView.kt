/*
 * Callbacks for binding a new phone: moving on, messages, countdown.
 */
package com.example.login.view

import com.example.common.core.BaseMvpView

interface BindNewPhoneView: BaseMvpView{
    fun jumptonext()
    fun showmsg(msg:String)
    fun startcount()
}
