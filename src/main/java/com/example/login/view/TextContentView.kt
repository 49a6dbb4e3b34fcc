/*
 * A screen that displays one text string supplied by a presenter.
 */
package com.example.login.view

import com.example.common.core.BaseMvpView

interface TextContentView:BaseMvpView{
    fun showText(contentText: String)
}
