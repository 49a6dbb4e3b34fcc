/*
 * Callbacks for a message, a jump to the class page and a successful class exit.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface JoinClassView : BaseMvpView {
    fun showMsg(msg: String)
    fun jumptoClassPage()
    fun exitClassSuccess()
}
