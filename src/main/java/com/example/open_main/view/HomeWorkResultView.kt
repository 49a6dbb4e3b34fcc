/*
 * A single callback that passes a WorkResultBean.Data object to the implementer.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.WorkResultBean

interface HomeWorkResultView : BaseMvpView {
    fun showInfo(data: WorkResultBean.Data)
}
