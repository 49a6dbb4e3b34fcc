/*
 * Adds only the finishPage callback to the shared BaseMvpView contract.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView

interface LogOffConfirmView : BaseMvpView {
    fun finishPage()
}
