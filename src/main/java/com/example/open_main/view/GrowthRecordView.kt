/*
 * Declares callbacks that show progress and show content, plus one that takes a GrowRecordBean.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.GrowRecordBean

interface GrowthRecordView : BaseMvpView {
    fun showProgress()
    fun showList(list: GrowRecordBean)

    fun showContent()
}
