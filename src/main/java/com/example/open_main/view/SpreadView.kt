/*
 * A single callback that receives a TuiGuangBean.Data object for display.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.TuiGuangBean

interface SpreadView : BaseMvpView {
    fun showData(data: TuiGuangBean.Data)
}
