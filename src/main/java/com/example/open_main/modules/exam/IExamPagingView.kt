/*
 * Callback through which the presenter hands the loaded paper list to the screen.
 */
package com.example.open_main.modules.exam

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.ExamPagingInfo

interface IExamPagingView: BaseMvpView {
    /**
     * 试卷列表加载成功
     */
    fun examListLoadSuccess(list: MutableList<ExamPagingInfo>)
}
