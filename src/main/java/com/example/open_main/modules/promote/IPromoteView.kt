/*
 * Declares the callback the promote screen's presenter uses to hand share data back to its view.
 */
package com.example.open_main.modules.promote

import com.example.common.core.BaseMvpView
import com.example.open_main.bean.StudentShareBean

interface IPromoteView : BaseMvpView {
    fun showStudentPop(data: StudentShareBean.Data)
}
