/*
 * Overrides three BaseMvpView members with empty bodies, so implementers do not need to handle
 * loading or error display.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface IKeWaiReadView : BaseMvpView {
    override fun hideLoding() {

    }

    override fun showLoding(msg: String) {

    }

    override fun showerr(err: String) {

    }
}
