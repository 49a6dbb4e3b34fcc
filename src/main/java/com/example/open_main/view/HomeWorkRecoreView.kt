/*
 * A single callback that receives a non-null UserHomeAnalyseBean for display.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.UserHomeAnalyseBean

interface HomeWorkRecoreView : BaseMvpView {
    fun showdata(data: UserHomeAnalyseBean)
}
