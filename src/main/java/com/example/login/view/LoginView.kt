/*
 * Login callbacks: jumptocomplateinfo with an int array and token, messages, countdown.
 */
package com.example.login.view

import com.example.common.core.BaseMvpView

interface LoginView : BaseMvpView {
    fun jumptocomplateinfo(isPerfect:IntArray,token:String)
    fun showmsg(msg:String)
    fun startcount()
}
