/*
 * Presenter bound to IKeWaiReadView that adds no behaviour of its own.
 */
package com.example.open_main.modules.kewairead

import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.view.IKeWaiReadView

class KeWaiReadPresenter : BaseMvpPresenter<IKeWaiReadView>()
