/*
 * The presenter delivers results through this callback; info is null when loading failed.
 */
package com.example.open_main.modules.examresult

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExamResultWrapper

interface IExamResultView:BaseMvpView {

    fun dataLoadSuccess(info: ExamResultWrapper?)
}
