/*
 * Adds one callback, finishPage, to the shared BaseMvpView contract.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface ChangePwdView : BaseMvpView {
    fun finishPage()
}
