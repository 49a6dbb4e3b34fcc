/*
 * A single callback that receives an ExamStageInfo, which may be null, so implementers must handle
 * the null case.
 */
package com.example.open_main.view

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExamStageInfo

interface ExamListView : BaseMvpView {

    fun dataLoadSuccess(info: ExamStageInfo?)
}
