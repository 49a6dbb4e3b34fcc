/*
 * A single callback that hands an ExciseResultBean to the implementing view.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExciseResultBean

interface ExamScoreView : BaseMvpView {
    fun showresult(data: ExciseResultBean)
}
