/*
 * Callbacks ValidatePresent drives: moving on, showing messages, starting the countdown.
 */
package com.example.login.view

import com.example.common.core.BaseMvpView

interface ValidatePhoneView: BaseMvpView{
    fun jumptonext()
    fun showmsg(msg:String)
    fun startcount()
}
